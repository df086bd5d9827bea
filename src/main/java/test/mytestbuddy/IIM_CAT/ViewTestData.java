/*
 * Carries one quiz's summary as six strings: id, name, image, description, question count and
 * student count. Each is set by the constructor and passed through unchanged by its own getter and
 * setter.
 */
package test.mytestbuddy.IIM_CAT;

public class ViewTestData {
	
    private String QuizId;
    private String QuizName;
    private String QuizImage;
    private String Description;
    /**
     * Both counts are held as text, so callers needing arithmetic must parse them, and a
     * non-numeric value is stored without complaint.
     */
    private String TotalQuestion;
    private String TotalStudent;
    
    //constructor
    public ViewTestData(String QuizId,
    		            String QuizName,
    		            String QuizImage,
    		            String Description,
    		            String TotalQuestion,
    		            String TotalStudent){
        // Arguments are matched by position only; since all are Strings, a swapped pair at a call
        // site compiles and silently misplaces values.
        this.QuizId=QuizId;
        this.QuizName=QuizName;
        this.QuizImage= QuizImage;
        this.Description= Description;
        this.TotalQuestion=TotalQuestion;
        this.TotalStudent=TotalStudent;
     }

    //setter method
    public void setQuizId(String QuizId){
        this.QuizId=QuizId;
    }
    
    //getter method
    public String getQuizId(){
        return QuizId;
    }
    
    //setter method
    public void setQuizName(String QuizName){
        this.QuizName=QuizName;
    }
 
    //getter method
    public String getQuizName(){
        return QuizName;
    }
 
    //setter method
    public void setQuizImage(String QuizImage){
 	    this.QuizImage=QuizImage;
    }
 
    //getter method
    public String getQuizImage(){
        return QuizImage;
    }
    
  //setter method
    public void setDescription(String Description){
 	    this.Description=Description;
    }
 
    //getter method
    public String getDescription(){
        return Description;
    }
    
  //setter method
    public void setTotalQuestion(String TotalQuestion){
 	    this.TotalQuestion=TotalQuestion;
    }
 
    //getter method
    public String getTotalQuestion(){
        return TotalQuestion;
    }
    
    //setter method
    public void setTotalStudent(String TotalStudent){
 	    this.TotalStudent=TotalStudent;
    }
 
    //getter method
    public String getTotalStudent(){
        return TotalStudent;
    }
}
