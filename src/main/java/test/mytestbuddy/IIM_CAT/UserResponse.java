/*
 * Holds one answer as three strings, a question id, a chosen option id and a response date, all
 * set by the constructor and each replaceable through its own setter.
 */
package test.mytestbuddy.IIM_CAT;

public class UserResponse {
	
    /**
     * Values are stored exactly as passed, with no parsing, so the date stays in whatever text
     * form the caller gives.
     */
    private String QId;
    private String OptionId;
    private String ResponseDate;
    
    //constructor
    public UserResponse(String QId,
    		                String OptionId,
    		                String ResponseDate){
        this.QId=QId;
        this.OptionId=OptionId;
        this.ResponseDate=ResponseDate;
                
     }

    //setter method
    public void setQId(String QId){
        this.QId=QId;
    }
    
    //getter method
    public String getQId(){
        return QId;
    }
    
    //setter method
    public void setOptionId(String OptionId){
        this.OptionId=OptionId;
    }
 
    //getter method
    public String getOptionId(){
        return OptionId;
    }
    
	    //setter method
    public void setResponseDate(String ResponseDate){
 	    this.ResponseDate=ResponseDate;
    }
 
    //getter method
    public String getResponseDate(){
        return ResponseDate;
    }     
}
