/*
 * Full-screen image viewer with Save and Close buttons. onCreate reads the intent extras: a
 * "ServerImage" path is loaded from the website through AQuery with a progress view, and Save is
 * shown. Otherwise the "Image" name is looked up as a drawable and Save is hidden. ImageType
 * records which case applied, and Save uses it to choose a network download, picked by device
 * version, or DownloadImage.downloadInternalImage with the drawable name.
 */
package test.mytestbuddy.IIM_CAT;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.androidquery.AQuery;

public class ZoomImage extends Activity {
	
	TouchImageView imgImage;
	Button btnSave;
	Button btnClose;
	String WebsiteURL = null; 
     //#region-------------------------------------
    int DeviceVersion = 0;
    //#endregion-------------------------------------
    
	String Image;
	/**
	 * Either the literal "ServerImage" or the drawable name from the "Image" extra; Save branches
	 * on it.
	 */
	String ImageType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zoomimage);
		
		// Server paths are joined to this base after a slash; just below, Build.VERSION.SDK, the
		// API level as text, is parsed once for the Froyo check in Save.
		WebsiteURL = getResources().getString(R.string.website_url);	
        //#region-------------------------------------
        DeviceVersion = Integer.valueOf(Build.VERSION.SDK);
        //#endregion-------------------------------------
        
		imgImage = (TouchImageView)findViewById(R.id.imgImage);
		btnSave = (Button)findViewById(R.id.btnSave);
		btnClose = (Button)findViewById(R.id.btnClose);
		
		
		// The starting intent must carry extras; a "ServerImage" string takes priority over
		// "Image".
		Bundle bundle = getIntent().getExtras();
		
		if(bundle.getString("ServerImage") != null)
		{   
            btnSave.setVisibility(View.VISIBLE);
            
			ImageType = "ServerImage";
			Image = bundle.getString("ServerImage");
			
			AQuery androidAQuery = new AQuery(this);
	        // Spaces in the path become %20 before it joins the base URL, e.g. "a b.png" becomes
	        // base + "/a%20b.png".
	        androidAQuery.id(imgImage).progress(R.id.progress).
	        image(WebsiteURL + "/" + Image.replace(" ", "%20"), true, true, 300, 0); 	
		}
		else
		{  
			btnSave.setVisibility(View.GONE);
            
			ImageType = bundle.getString("Image");
			// getIdentifier resolves the name to a drawable id in this package and returns 0 when
			// no drawable has that name.
			imgImage.setImageResource((getResources().
	            getIdentifier("@drawable/" + bundle.getString("Image") , "drawable" , 
	            getApplicationContext().getPackageName())));	
	        
		}
		
		//#region---------------------------------------------
	    btnSave.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 
				     if(ImageType.equals("ServerImage"))
				     {
				     	// Server images download only when CheckInternet reports a connection,
				     	// otherwise a long toast asks the user to check it. On Froyo (API 8)
				     	// exactly, the old-device downloader is used, on any other version the
				     	// new-device one, both with the same encoded URL.
				     	if(CheckInternet.isConnectingToInternet(ZoomImage.this)){
							//#region For Download Image
	                        if(DeviceVersion == Build.VERSION_CODES.FROYO)
	                        	DownloadImage.downloadFileOldDevice(WebsiteURL + "/" + Image.replace(" ", "%20") , getApplicationContext());
	                        else
	                        	DownloadImage.downloadFileNewDevice(WebsiteURL + "/" + Image.replace(" ", "%20") , getApplicationContext());
	                        //#endregion
				     	}
						else{
							Toast.makeText(getApplicationContext(), "Network Unavailable!\nPlease Check Your Internet Connection.", Toast.LENGTH_LONG).show();
						}
				     }
				     else
				     {
		                // For a bundled image the drawable name, not a URL, is passed.
		                DownloadImage.downloadInternalImage(ImageType, getApplicationContext()); 
				     }
	  
			 }
		});	
		
		btnClose.setOnClickListener(new View.OnClickListener() {
	   		 @Override
	   		 public void onClick(View v) {
	   		   // Close only finishes this activity, returning to whatever screen started it.
	   		   ZoomImage.this.finish();	   		 
	   		 }
	   	});	
		//#endregion---------------------------------------------		

			
	    
	}

}
