/*
 * Carries one note's display data as seven strings: id, name, image, content, formula, example and
 * image gallery. The constructor fills all seven in order, and each field has a getter and setter
 * that store or return the reference unchanged, with no checks or conversion.
 */
package test.mytestbuddy.IIM_CAT;

public class ViewNoteData {
	
    private String UserNoteId;
    private String NoteName;
    private String NoteImage;
    private String NoteContent;
    private String Formula;
    private String Example;
    /**
     * Kept as a single string; nothing in this class splits or interprets it.
     */
    private String ImageGallery;
    
    //constructor
    public ViewNoteData(String UserNoteId,
    		            String NoteName,
    		            String NoteImage,
    		            String NoteContent,
    		            String Formula,
    		            String Example,
    		            String ImageGallery){
        // All parameters are Strings taken by position, so two swapped arguments at a call site
        // still compile and land in the wrong fields.
        this.UserNoteId=UserNoteId;
        this.NoteName=NoteName;
        this.NoteImage= NoteImage;
        this.NoteContent= NoteContent;
        this.Formula=Formula;
        this.Example=Example;
        this.ImageGallery=ImageGallery;
     }

    //setter method
    public void setUserNoteId(String UserNoteId){
        this.UserNoteId=UserNoteId;
    }
    
    //getter method
    public String getUserNoteId(){
        return UserNoteId;
    }
    
    //setter method
    public void setNoteName(String NoteName){
        this.NoteName=NoteName;
    }
 
    //getter method
    public String getNoteName(){
        return NoteName;
    }
 
    //setter method
    public void setNoteImage(String NoteImage){
 	    this.NoteImage=NoteImage;
    }
 
    //getter method
    public String getNoteImage(){
        return NoteImage;
    }
    
  //setter method
    public void setNoteContent(String NoteContent){
 	    this.NoteContent=NoteContent;
    }
 
    //getter method
    public String getNoteContent(){
        return NoteContent;
    }
    
  //setter method
    public void setFormula(String Formula){
 	    this.Formula=Formula;
    }
 
    //getter method
    public String getFormula(){
        return Formula;
    }
    
  //setter method
    public void setExample(String Example){
 	    this.Example=Example;
    }
 
    //getter method
    public String getExample(){
        return Example;
    }
    
  //setter method
    public void setImageGallery(String ImageGallery){
 	    this.ImageGallery=ImageGallery;
    }
 
    //getter method
    public String getImageGallery(){
        return ImageGallery;
    }
}
