/*
 * Shows one vocabulary word and its meaning at a time from a local word database, with Next and
 * Previous buttons and a button that opens a dictionary fragment on the current word. onCreateView
 * first reads a user id from the site's cookie; if CheckInterger.isInteger rejects it, cookies are
 * cleared, the back stack is popped, the activity finishes and Login starts. Otherwise BindAdapter
 * loads the first word, and the click handlers move through words by keeping a comma-separated
 * trail of ids in WordId, the shown id in OldWordId and the step count in VocabLength. onResume
 * maps the Back key to a fresh Home fragment.
 */
package test.mytestbuddy.IIM_CAT;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class VocabMaster extends Fragment{
	
	View flMain;
	ImageView imgDictionary;
	TextView tvWord;
	TextView tvWordMeaning;
	ImageView imgPrev;
	ImageView imgNext;
	ConnectionAdapter_Vocab dbCon; 
	/**
	 * Becomes 1 only when the cookie id passes the check; only then are the first word loaded and
	 * the listeners attached.
	 */
	int UserCheck = 0;
	String WebsiteURL = null;
	String UserId;
	/**
	 * After BindAdapter it holds the first word's id; later it holds the ids of words before the
	 * one shown, and Next appends to it while Previous trims its last id.
	 */
	String WordId = "";
	String OldWordId = "";
	/**
	 * Next steps not yet undone by Previous; at 0 Previous only disables itself.
	 */
	int VocabLength = 0;
	String CurrentWord="";
	FragmentManager fm = null;
	
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public View onCreateView(LayoutInflater inflater,ViewGroup container,
            Bundle savedInstanceState){
		
	  	View rootView = inflater.inflate(R.layout.vocabmaster, container, false);
        WebsiteURL = getResources().getString(R.string.website_url);
        fm = getActivity().getSupportFragmentManager();
        
        //#region------------------------------------
        // Check User Validation
        CookieSyncManager.createInstance(getActivity());
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
	    CookieSyncManager.getInstance().sync();
            
	    // Takes the text after "MTBIIM_CATUserId=" up to the next ";" or the end, e.g. "a=1;
	    // MTBIIM_CATUserId=42; b=2" gives "42". UserId stays null when no cookie holds the key.
	    if (cm.getCookie("" + WebsiteURL) != null && cm.getCookie("" + WebsiteURL).contains("MTBIIM_CATUserId=")) {
	          String cookies  = cm.getCookie("" + WebsiteURL).toString();
              int index = cookies.indexOf("MTBIIM_CATUserId=");
            
              int Start = index + "MTBIIM_CATUserId=".length();
              //-1, start from 0 index
              int endIndex = cookies.indexOf(";", index);	
	          if(endIndex != -1){
	        	 UserId = cookies.substring(Start, endIndex);
	          }
	          else{
	        	  UserId = cookies.substring(Start);
	          }	      
	      }
	    
	    if(!CheckInterger.isInteger(UserId))
        {
	        cm.removeAllCookie();
	        CookieSyncManager.getInstance().sync();
	        // popBackStack is asynchronous, so the count does not drop during the loop and one pop
	        // is queued for each entry on the stack.
	        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
	    		fm.popBackStack();
	    	}
	        // flMain is assigned further down, so on a first creation it is still null here and
	        // the guard skips the removal.
	        if (flMain != null) {
				((FrameLayout) flMain).removeAllViews();
	        }
	    	
	        // The view is still returned below, but no word is loaded and no listener is set
	        // because UserCheck stays 0.
	        getActivity().finish();
   	    	Intent openStartingPoint = new Intent(getActivity(), Login.class);
   	    	startActivity(openStartingPoint);
        }
	    else
	    {
	    	UserCheck = 1;
	    }
 	    //#endregion------------------------------------
       
	    flMain = rootView.findViewById(R.id.frame);
	    imgDictionary = (ImageView)rootView.findViewById(R.id.imgDictionary);
	    tvWord = (TextView)rootView.findViewById(R.id.tvWord);
	    tvWordMeaning = (TextView)rootView.findViewById(R.id.tvWordMeaning);
	    imgPrev = (ImageView) rootView.findViewById(R.id.imgPrev);
	    imgNext = (ImageView) rootView.findViewById(R.id.imgNext);
	    
	    if(UserCheck == 1)
	    {
	    	BindAdapter();
	    	
	    	imgDictionary.setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 
					    	for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
					    		fm.popBackStack();
					    	}

							((FrameLayout) flMain).removeAllViews();
							
			        		// The dictionary opens on the word shown.
			        		Dictionary objdc = new Dictionary();
			        		Bundle bundle = new Bundle();
			        		bundle.putString("Word", CurrentWord);
			        		objdc.setArguments(bundle);
			        		// The fragment is added rather than replaced; the container was
			        		// emptied by hand just above.
			        		fm.beginTransaction().add(R.id.frame, objdc).commit();
				 
				 }
	    	    });		    
	    	
	    	imgNext.setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					   
					    // Any Next step leaves a word to go back to, so Previous is re-enabled
					    // before the lookup.
					    imgPrev.setEnabled(true);
					    
					    //#region-------------------------------------
					    ConnectionAdapter_Vocab dbCon = new ConnectionAdapter_Vocab(getActivity());
				        dbCon.createDatabase();
				        dbCon.open();
				 
				        // Folds the shown id into the trail before asking for a new word. After
				        // BindAdapter, WordId holds the first id and OldWordId is empty, so
				        // nothing changes; after a Previous that emptied the trail, WordId takes
				        // OldWordId; otherwise they join, e.g. "3" and "7" become "3,7".
				        if(WordId.equals(""))
				        {
				        	WordId = OldWordId;
				        }
				        else
				        {
				        	if(!OldWordId.equals(""))
				        	{
				        	   WordId = WordId + "," + OldWordId;
				        	}
				        }
				        
				        OldWordId = "";
					    // The cursor is read without being moved, so getNextWord must return it
					    // already on a row.
					    Cursor curVocab = dbCon.getNextWord(WordId);
					    String Word = curVocab.getString(curVocab.getColumnIndex("Word"));
					    String WordMeaning = curVocab.getString(curVocab.getColumnIndex("Meaning"));
					    CurrentWord = Word;
					    // The new word's id stays outside the trail until the next Next or
					    // Previous decides where it goes.
					    OldWordId = curVocab.getString(curVocab.getColumnIndex("WordId"));
					    curVocab.close();
				        dbCon.close();
				        //#endregion-------------------------------------  
				     
				        tvWord.setText(Html.fromHtml(Word));
						// Both strings pass through Html.fromHtml, so markup stored in the
						// database shows as formatted text.
						tvWordMeaning.setText(Html.fromHtml(WordMeaning));
						
						VocabLength++;
				 }
	    	    });		    
	    	
	    	imgPrev.setOnClickListener(new View.OnClickListener() {
	   		 @Override
	   		 public void onClick(View v) {
	   			    //#region-------------------------------------
	   			    ConnectionAdapter_Vocab dbCon = new ConnectionAdapter_Vocab(getActivity());
	   		        dbCon.createDatabase();
	   		        dbCon.open();
					   
				    String newstr = "";
				    String remstr = "";
				    
				    // Splits the last id off the trail: for "3,7,9", endIndex is 3, newstr is "9"
				    // and remstr is ",9"; with no comma both stay empty.
				    int endIndex = WordId.lastIndexOf(",");	
				    
				  //-1, start from 0 index
			        int Start = endIndex + 1;
			        if(endIndex != -1){
			        	newstr = WordId.substring(Start, WordId.length());
			        	remstr = WordId.substring(endIndex, WordId.length());
			        }
			        
		    		// At zero no Next step is left to undo, so the button disables itself and
		    		// nothing changes on screen; the adapter opened above is closed here.
		    		if(VocabLength == 0)
		    		{
		    			imgPrev.setEnabled(false);
		    			dbCon.close();
		    		}
		    		else
		    		{
		    			imgPrev.setEnabled(true);
		    			// With no comma left, the whole WordId is the id to show, and the list
		    			// empties. The shown id becomes OldWordId, where the next Next starts.
		    			if(newstr==null ||newstr.equals(""))
						{					   
							newstr = WordId;
							WordId = "";
						}
					    
					    Cursor curVocab = dbCon.getWordById(newstr);
					    OldWordId = newstr;
					    
					    // Drops the popped id and its comma, e.g. "3,7,9" minus ",9" gives "3,7",
					    // so a later Next appends the shown id back; an emptied trail stays empty
					    // because remstr is "".
					    WordId = WordId.substring(0, WordId.length() - remstr.length());
					    String Word = curVocab.getString(curVocab.getColumnIndex("Word"));
					    String WordMeaning = curVocab.getString(curVocab.getColumnIndex("Meaning"));
					    CurrentWord = Word;
					    curVocab.close();
			   		    dbCon.close();					    
					    //#endregion-------------------------------------  
					     
					    tvWord.setText(Html.fromHtml(Word));
						tvWordMeaning.setText(Html.fromHtml(WordMeaning));
						
						VocabLength--;
		    		}
	   			 
	   		 }
	       });	    	     	
	    }
		
	
		return rootView;
	}
	
	/**
	 * Loads the starting word from getWord and stores its id as the whole trail, leaving OldWordId
	 * empty. It disables Previous because VocabLength is still 0. It needs tvWord, tvWordMeaning
	 * and imgPrev bound first, as onCreateView does before calling it.
	 */
	public void BindAdapter()
	{
		 //#region-------------------------------------
	    ConnectionAdapter_Vocab dbCon = new ConnectionAdapter_Vocab(getActivity());
        dbCon.createDatabase();
        dbCon.open();
 
	    Cursor curVocab = dbCon.getWord();
	    
	    String Word = curVocab.getString(curVocab.getColumnIndex("Word"));
	    String WordMeaning = curVocab.getString(curVocab.getColumnIndex("Meaning"));
	    CurrentWord = Word;
	    WordId = curVocab.getString(curVocab.getColumnIndex("WordId"));
	    curVocab.close();
        dbCon.close();
        //#endregion-------------------------------------  
     
        tvWord.setText(Html.fromHtml(Word));
		tvWordMeaning.setText(Html.fromHtml(WordMeaning));
		imgPrev.setEnabled(false);
	}
	
	@Override
    public void onResume() { 
        super.onResume();
        // The root view must be focusable and focused for its key listener to receive the Back
        // key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener() {

           @Override
           public boolean onKey( View v, int keyCode, KeyEvent event ) {
              
        	   // Only key-up is handled, so one press acts once; key-down and other keys return
        	   // false and pass on.
        	   if( event.getAction() == KeyEvent.ACTION_UP){
	                if(keyCode == KeyEvent.KEYCODE_BACK ) {
	                	
	                	for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
    	                	fm.popBackStack();
    	                }
	                 	((FrameLayout) flMain).removeAllViews();
	                	
	                	// Home gets a "Back" argument set to "Home" when opened this way.
	                	Home home = new Home();
	    	            Bundle bundle = new Bundle();
	    	            bundle.putString("Back", "Home" );
	    	            home.setArguments(bundle);
	    	            fm.beginTransaction().add(R.id.frame, home).commit();

	                	// Returning true consumes the key, so the activity's own Back handling
	                	// does not also run.
	                	return true;
	                }
        	   }
        	   return false;
           }
        });
    }

}
