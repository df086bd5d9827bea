/*
 * Builds the home screen. It reads the user id from the site cookie and sends any id that fails
 * CheckInterger.isInteger to Login. Otherwise it loads recent community forum discussions over
 * SOAP in the background and wires tiles that swap fragments into the content frame.
 * GetDiscussionTask sends Type plus a fixed "Home" value, and its onPostExecute parses the JSON
 * reply with Gson into the row maps, the parallel id list and a new adapter. A vocabulary pop-up
 * reads words from a local database, and its Next and Prev listeners share WordId, OldWordId and
 * VocabLength as a word history. onCreateView must run first, since it fills the URLs, fm and the
 * views that the task and listeners use. onResume makes Back cancel the task, close the pop-up and
 * finish the activity.
 */
package test.mytestbuddy.IIM_CAT;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Home extends Fragment
{
	/**
	 * Every view is held as a plain View and cast where it is used. tvWord, tvWordMeaning,
	 * imgNext, imgPrev, imgDictionary and btnClosePopUp come from the pop-up dialog, and the
	 * others found here come from rootView.
	 */
	View flMain,tvWord,tvWordMeaning,llStats,llTopList,llAchievements,llPractice,llStudy,llTest,llGKQuiz,llNotesBank,llMyImpQuestions,twViewMore,
	twCommunityForum,pbCommunityForum,tvCommunityForum,lvCommunityForum,imgNext,imgPrev,imgDictionary,btnCreatePopup,btnClosePopUp;
	/**
	 * Last reply parsed by onPostExecute.
	 */
	DiscussionData[] DiscussionData;
	Dialog dialog;
	/**
	 * Response is written on the worker thread by doInBackground and read back as its return
	 * value. UserId stays null unless the cookie holds the key.
	 */
	String Data = "Back",Response ,UserId;
	/**
	 * Set to 1 only when UserId passes the check. It gates the discussion task, every listener and
	 * the pop-up.
	 */
	int UserCheck = 0;
	/**
	 * WordId is the comma-separated list of word ids behind the one shown, OldWordId is the id
	 * shown but not yet added to that list, and CurrentWord is the word handed to Dictionary.
	 */
	String Type = null,WordId = "",OldWordId = "",CurrentWord="";
	/**
	 * Count of Next steps minus Prev steps. At 0 the pop-up is back on its first word.
	 */
	int VocabLength = 0;

	/**
	 * Filled from string resources in onCreateView. SOAP_ACTION is the namespace with
	 * GetDiscussion appended.
	 */
	String WebsiteURL = null,WebServiceURL = null,NAMESPACE = null,METHOD_NAME = "GetDiscussion",SOAP_ACTION = null;

	Gson gson = new Gson();
	private DiscussionLazyAdapter lazyAdapter;
	/**
	 * One map per discussion, keyed ForumId, Title, Description, Name, Image and DateTime.
	 * lstDiscussionId holds the same forum ids in the same order, so a row position maps to its
	 * forum id.
	 */
	ArrayList<HashMap<String, String>> discussionList = new ArrayList<HashMap<String, String>>();
	List<String> lstDiscussionId = new ArrayList<String>();
	private SoapObject request;
	private PropertyInfo pi_Type,pi_Status;
	/**
	 * Kept so the Back key handler can cancel the running task.
	 */
	private AsyncTask<String, String, String> discussionTask;

	/**
	 * Runs the GetDiscussion SOAP call off the UI thread and fills the forum list on the UI
	 * thread.
	 */
	public class GetDiscussionTask extends AsyncTask<String, String, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			// When the task is cancelled or the fragment is detached, no call is made and whatever
			// Response already holds is returned.
			if(!isCancelled() && isAdded())
			{
				// The request and both PropertyInfo objects are fields, rebuilt on every run.
				request = new SoapObject(NAMESPACE, METHOD_NAME);

				pi_Type = new PropertyInfo();
				pi_Type.setName("Type");
				pi_Type.setValue(Type);
				pi_Type.setType(String.class);
				request.addProperty(pi_Type);

				pi_Status = new PropertyInfo();
				// Second parameter, named pi_Status, always sent with the value "Home".
				pi_Status.setName("pi_Status");
				pi_Status.setValue("Home");
				pi_Status.setType(String.class);
				request.addProperty(pi_Status);

				// SOAP 1.1. dotNet makes ksoap2 encode the request the way .NET services expect.
				SoapSerializationEnvelope envp = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envp.dotNet = true;
				envp.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport;
				androidHttpTransport = new HttpTransportSE(WebServiceURL);
				try
				{
					// Blocks this worker thread. Any exception, including a reply that is not a
					// SoapPrimitive, leaves Response null.
					androidHttpTransport.call(SOAP_ACTION, envp);
					SoapPrimitive response = (SoapPrimitive)envp.getResponse();
					Response = response.toString();
				} 
				catch (Exception e)
				{
					e.getStackTrace();
					Response = null;
				}
			}

			// Response is a field. It stays null until a call succeeds, and a failed call sets it
			// back to null.
			return Response;
		}

		@Override
		protected void onPostExecute(String result)
		{
			// Checked again because the fragment may have detached while the call ran, and the
			// code below touches its views and getActivity().
			if(!isCancelled() && isAdded())
			{
				// A null reply (failed or skipped call) or an empty one only shows a toast and
				// leaves the views unchanged.
				if(result != null && !result.equals(""))
				{
					// The reply is a JSON array of DiscussionData objects.
					DiscussionData = gson.fromJson(result, DiscussionData[].class);
					List<DiscussionData> lstDiscussion = Arrays.asList(DiscussionData);
					if(lstDiscussion.size() > 0)
					{
						// A first entry whose name is "Server Error" is taken as the service's
						// error marker and shows the error text instead of rows.
						if(!lstDiscussion.get(0).getName().equals("Server Error"))
						{
							lvCommunityForum.setVisibility(View.VISIBLE);
							pbCommunityForum.setVisibility(View.GONE);
							tvCommunityForum.setVisibility(View.GONE);
							// Both lists are cleared together so a repeated run adds no duplicate
							// rows and positions stay aligned with ids.
							discussionList.clear();
							lstDiscussionId.clear();
							DiscussionData objDiscussion = null;
							for(int i=0;i<lstDiscussion.size();i++)
							{
								objDiscussion = lstDiscussion.get(i);
								lstDiscussionId.add(objDiscussion.getForumId());
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("ForumId",objDiscussion.getForumId());
								map.put("Title",objDiscussion.getTitle());
								map.put("Description",objDiscussion.getDescription());
								map.put("Name", objDiscussion.getName());
								// Spaces become %20 so the name fits in a URL, e.g. "my pic.jpg"
								// becomes "my%20pic.jpg".
								map.put("Image", objDiscussion.getPortraitName().replace(" ", "%20"));
								map.put("DateTime", objDiscussion.getCreateDateTime());
								discussionList.add(map);
							}
							lazyAdapter = new DiscussionLazyAdapter(getActivity(), discussionList);
							((ListView) lvCommunityForum).setAdapter(lazyAdapter);
							ListViewSize.getListViewSize((ListView)lvCommunityForum,getActivity());
						}
						else
						{
							lvCommunityForum.setVisibility(View.GONE);
							pbCommunityForum.setVisibility(View.GONE);
							tvCommunityForum.setVisibility(View.VISIBLE);
							((TextView)tvCommunityForum).setText("Server Error. Please try again later!");
							Toast.makeText(getActivity(), "Server Error. Please try again later!", Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						// An empty array shows "No Data Found." in place of the list.
						lvCommunityForum.setVisibility(View.GONE);
						pbCommunityForum.setVisibility(View.GONE);
						tvCommunityForum.setVisibility(View.VISIBLE);
						((TextView)tvCommunityForum).setText("No Data Found.");
					}
				}
				else
					Toast.makeText(getActivity(), "Something is Wrong.", Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Order matters: resources, cookie, user check, arguments, view lookups, task and listeners,
	 * then the pop-up.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.home, container, false);
		// These must be set before the task starts, since doInBackground reads them from the
		// fields.
		Type = getResources().getString(R.string.app_type);
		WebsiteURL = getResources().getString(R.string.website_url);
		WebServiceURL = getResources().getString(R.string.webservice_url);
		NAMESPACE = getResources().getString(R.string.namespace);
		SOAP_ACTION = NAMESPACE+METHOD_NAME;
		// Every navigation listener below uses this manager.
		fm = getActivity().getSupportFragmentManager();
		
		// createInstance must precede getInstance. sync flushes cookie state before it is read.
		CookieSyncManager.createInstance(getActivity());
		CookieManager cm = CookieManager.getInstance();
		cm.setAcceptCookie(true);
		CookieSyncManager.getInstance().sync();
		// Read the logged-in user's id from the site cookie
		if(cm.getCookie(""+WebsiteURL) != null && cm.getCookie(""+WebsiteURL).contains("MTBIIM_CATUserId="))
		{
			String cookies = cm.getCookie(""+WebsiteURL).toString();
			// Example: for "a=1; MTBIIM_CATUserId=42; b=2", Start lands after the 17-character
			// key, endIndex is the next ";", and UserId becomes "42". When the key is last, no ";"
			// follows and the rest of the string is taken.
			int index = cookies.indexOf("MTBIIM_CATUserId=");
			int Start = index+"MTBIIM_CATUserId=".length();
			int endIndex = cookies.indexOf(";", index);
			if(endIndex != -1)
			{
				UserId = cookies.substring(Start,endIndex);
			}
			else
			{
				UserId = cookies.substring(Start);
			}
		}
		// Reached with UserId still null when no cookie holds the key. Failing the check wipes
		// cookies, clears the back stack, finishes the activity and opens Login. UserCheck stays 0,
		// so no task runs, no tile listener is set and no pop-up opens.
		if(!CheckInterger.isInteger(UserId))
		{
			cm.removeAllCookie();
			CookieSyncManager.getInstance().sync();
			
			// Pops queued back stack entries before leaving for Login.
			for(int i=0;i<fm.getBackStackEntryCount();i++)
				fm.popBackStack();	
			// flMain is only looked up further down, so on a first creation it is still null here
			// and removeAllViews is skipped.
			if(flMain != null)
				((FrameLayout)flMain).removeAllViews();
		    getActivity().finish();
		    Intent openStartingPoint = new Intent(getActivity(), Login.class);
			startActivity(openStartingPoint);
		}
		else
		{
			UserCheck = 1;
		}
		// Runs for both outcomes. After a failed check the method still finds the views and
		// returns rootView.
		Bundle bundle = this.getArguments();
		if(bundle != null)
		{
			Data = bundle.getString("Back");
		}
		flMain = rootView.findViewById(R.id.frame);
		llAchievements = rootView.findViewById(R.id.llAchievements);
		llTopList = rootView.findViewById(R.id.llTopList);
		llStats = rootView.findViewById(R.id.llStats);
		llPractice = rootView.findViewById(R.id.llPractice);
		llStudy= rootView.findViewById(R.id.llStudy);
		llTest = rootView.findViewById(R.id.llTest);
		llGKQuiz = rootView.findViewById(R.id.llGKQuiz);
		llNotesBank = rootView.findViewById(R.id.llNotesBank);
		llMyImpQuestions = rootView.findViewById(R.id.llMyImpQuestions);
		twViewMore = rootView.findViewById(R.id.twViewMore);
		twCommunityForum = rootView.findViewById(R.id.twCommunityForum);
		pbCommunityForum = rootView.findViewById(R.id.pbCommunityForum);
		tvCommunityForum = rootView.findViewById(R.id.tvCommunityForum);
		lvCommunityForum = rootView.findViewById(R.id.lvCommunityForum);

		if(UserCheck == 1)
		{
			if(CheckInternet.isConnectingToInternet(getActivity()))
			{
				// execute() returns the task itself, which is kept so Back can cancel it.
				discussionTask = new GetDiscussionTask().execute();
			}
			else
				Toast.makeText(getActivity(), "Network Unavailable!\nPlease Check Your Internet Connection.", Toast.LENGTH_LONG).show();
			
			// Both forum links replace the frame with CommunityForums, while the other tiles add
			// their fragment.
			twViewMore.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Shared pattern: pop the back stack, empty the frame, then put the next
					// fragment into R.id.frame.
					for(int i=0;i<fm.getBackStackEntryCount();i++)
						fm.popBackStack();
					((FrameLayout)flMain).removeAllViews();		
					fm.beginTransaction().replace(R.id.frame, new CommunityForums()).commit();
				}
			});
			
			twCommunityForum.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					for(int i=0;i<fm.getBackStackEntryCount();i++)
						fm.popBackStack();
					((FrameLayout)flMain).removeAllViews();		
					fm.beginTransaction().replace(R.id.frame, new CommunityForums()).commit();
				}
			});

			// The three report tiles all open OnlineReportCard and differ only in the "Report"
			// argument: Achievements, TopList or Stats.
			llAchievements.setOnClickListener(new OnClickListener()
			{
				public void onClick(View arg0)
				{
					if(CheckInternet.isConnectingToInternet(getActivity()))
					{
						for(int i=0;i<fm.getBackStackEntryCount();i++)
							fm.popBackStack();
						((FrameLayout)flMain).removeAllViews();		
						OnlineReportCard onlineReportCard = new OnlineReportCard();
						Bundle bundle = new Bundle();
						bundle.putString("Report","Achievements");
						onlineReportCard.setArguments(bundle);
						fm.beginTransaction().add(R.id.frame,onlineReportCard).commit();
					}
					else
						Toast.makeText(getActivity(), "Network Unavailable!\nPlease Check Your Internet Connection.", Toast.LENGTH_LONG).show();
				}
			});
			
			llTopList.setOnClickListener(new OnClickListener()
			{
				public void onClick(View arg0)
				{
					if(CheckInternet.isConnectingToInternet(getActivity()))
					{
						for(int i=0;i<fm.getBackStackEntryCount();i++)
							fm.popBackStack();
						((FrameLayout)flMain).removeAllViews();		
						OnlineReportCard onlineReportCard = new OnlineReportCard();
						Bundle bundle = new Bundle();
						bundle.putString("Report","TopList");
						onlineReportCard.setArguments(bundle);
						fm.beginTransaction().add(R.id.frame,onlineReportCard).commit();
					}
					else
						Toast.makeText(getActivity(), "Network Unavailable!\nPlease Check Your Internet Connection.", Toast.LENGTH_LONG).show();
				}
			});
			
			llStats.setOnClickListener(new OnClickListener()
			{
				public void onClick(View arg0)
				{
					if(CheckInternet.isConnectingToInternet(getActivity()))
					{
						for(int i=0;i<fm.getBackStackEntryCount();i++)
							fm.popBackStack();
						((FrameLayout)flMain).removeAllViews();		
						OnlineReportCard onlineReportCard = new OnlineReportCard();
						Bundle bundle = new Bundle();
						bundle.putString("Report","Stats");
						onlineReportCard.setArguments(bundle);
						fm.beginTransaction().add(R.id.frame,onlineReportCard).commit();
					}
					else
						Toast.makeText(getActivity(), "Network Unavailable!\nPlease Check Your Internet Connection.", Toast.LENGTH_LONG).show();
				}
			});
			
			llPractice.setOnClickListener(new OnClickListener()
			{
				public void onClick(View arg0)
				{
					if(CheckInternet.isConnectingToInternet(getActivity()))
					{
						for(int i=0;i<fm.getBackStackEntryCount();i++)
							fm.popBackStack();
						((FrameLayout)flMain).removeAllViews();
						fm.beginTransaction().add(R.id.frame,new Practice()).commit();
					}
					else
						Toast.makeText(getActivity(), "Network Unavailable!\nPlease Check Your Internet Connection.", Toast.LENGTH_LONG).show();
				}
			});

			llStudy.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					if(CheckInternet.isConnectingToInternet(getActivity()))
					{
						for(int i=0;i<fm.getBackStackEntryCount();i++)
							fm.popBackStack();
						((FrameLayout)flMain).removeAllViews();
						fm.beginTransaction().add(R.id.frame,new Study()).commit();
					}
					else
						Toast.makeText(getActivity(), "Network Unavailable!\nPlease Check Your Internet Connection.", Toast.LENGTH_LONG).show();
				}});
			// The Test tile opens without the connectivity check used by the other tiles.
			llTest.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					for(int i=0;i<fm.getBackStackEntryCount();i++)
						fm.popBackStack();
					((FrameLayout)flMain).removeAllViews();
					fm.beginTransaction().add(R.id.frame,new Test()).commit();
				}
			});
			llGKQuiz.setOnClickListener(new OnClickListener()
			{
				public void onClick(View arg0)
				{
					if(CheckInternet.isConnectingToInternet(getActivity()))
					{
						for(int i=0;i<fm.getBackStackEntryCount();i++)
							fm.popBackStack();
						((FrameLayout)flMain).removeAllViews();
						fm.beginTransaction().add(R.id.frame,new GKQuiz()).commit();
					}
					else
						Toast.makeText(getActivity(), "Network Unavailable!\nPlease Check Your Internet Connection.", Toast.LENGTH_LONG).show();
				}
			});
			llNotesBank.setOnClickListener(new OnClickListener()
			{
				public void onClick(View arg0)
				{
					if(CheckInternet.isConnectingToInternet(getActivity()))
					{
						for(int i=0;i<fm.getBackStackEntryCount();i++)
							fm.popBackStack();
						((FrameLayout)flMain).removeAllViews();
						fm.beginTransaction().add(R.id.frame,new Notes()).commit();
					}
					else
						Toast.makeText(getActivity(), "Network Unavailable!\nPlease Check Your Internet Connection.", Toast.LENGTH_LONG).show();
				}
			});
			llMyImpQuestions .setOnClickListener(new OnClickListener()
			{
				public void onClick(View arg0)
				{
					if(CheckInternet.isConnectingToInternet(getActivity()))
					{
						for(int i=0;i<fm.getBackStackEntryCount();i++)
							fm.popBackStack();
						((FrameLayout)flMain).removeAllViews();
						fm.beginTransaction().add(R.id.frame,new MyImpQuestions()).commit();
					}
					else
						Toast.makeText(getActivity(), "Network Unavailable!\nPlease Check Your Internet Connection.", Toast.LENGTH_LONG).show();
				}
			});
			
			((ListView)lvCommunityForum).setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					if(CheckInternet.isConnectingToInternet(getActivity()))
					{
						for(int i=0;i<fm.getBackStackEntryCount();i++)
							fm.popBackStack();
						((FrameLayout)flMain).removeAllViews();		
						CommunityForumView communityForumView = new CommunityForumView();
						Bundle bundle = new Bundle();
						// The position indexes lstDiscussionId, which matches the adapter's rows,
						// so tapping row 2 opens the third forum id.
						bundle.putString("DiscussionId",lstDiscussionId.get(position));
						communityForumView.setArguments(bundle);
						fm.beginTransaction().add(R.id.frame,communityForumView).commit();
					}
					else
						Toast.makeText(getActivity(), "Network Unavailable!\nPlease Check Your Internet Connection.", Toast.LENGTH_LONG).show();

				}
			});
		}
		// Called for both outcomes. VocabWindow checks UserCheck itself.
		VocabWindow();
		return rootView;
	}
	
	/**
	 * Example: the pop-up opens with WordId "5" and OldWordId "". The first Next keeps WordId "5",
	 * asks getNextWord("5"), shows say id 9 and sets OldWordId "9". The second Next passes "5,9".
	 */
	private OnClickListener imgNext_click_listener = new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			// After a Next there is always a word to step back to.
			imgPrev.setEnabled(true);
			// Each click opens and closes its own database connection.
			ConnectionAdapter_Vocab dbCon = new ConnectionAdapter_Vocab(getActivity());
			dbCon.createDatabase();
			dbCon.open();
			
			// WordId keeps a comma-separated history of the words already shown
			if(WordId.equals(""))
				WordId = OldWordId;
			else if(!OldWordId.equals(""))
				WordId = WordId+","+OldWordId;
			
			OldWordId = "";
			
			Cursor curVocab = dbCon.getNextWord(WordId);
			String Word = curVocab.getString(curVocab.getColumnIndex("Word"));
			String WordMeaning = curVocab.getString(curVocab.getColumnIndex("Meaning"));
			
			CurrentWord = Word;
			OldWordId = curVocab.getString(curVocab.getColumnIndex("WordId"));
			curVocab.close();
			dbCon.close();
			((TextView)tvWord).setText(Html.fromHtml(Word));
			((TextView)tvWordMeaning).setText(Html.fromHtml(WordMeaning));
			// Counts this step so Prev knows how far back it may go.
			VocabLength++;
		}};
	
	private OnClickListener imgPrev_click_listener = new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			ConnectionAdapter_Vocab dbCon = new ConnectionAdapter_Vocab(getActivity());
			dbCon.createDatabase();
			dbCon.open();
			String newstr = "",remstr = "";
			// The id after the last comma is the word to step back to. Example: WordId="5,9" gives
			// newstr="9" and remstr=",9". After the lookup WordId becomes "5". With no comma, the
			// whole history is used and WordId is emptied. The word shown becomes OldWordId.
			int endIndex = WordId.lastIndexOf(",");
			int Start = endIndex+1;
			if(endIndex != -1)
			{
				newstr = WordId.substring(Start,WordId.length());
				remstr = WordId.substring(endIndex,WordId.length());
			}
			
			// At 0 the first word is shown, so Prev is disabled and nothing else changes.
			if(VocabLength == 0)
			{
				imgPrev.setEnabled(false);
				dbCon.close();
			}
			else
			{
				imgPrev.setEnabled(true);
				// Empty when WordId has no comma.
				if(newstr == null || newstr.equals(""))
				{
					newstr = WordId;
					WordId = "";
				}
				Cursor curVocab = dbCon.getWordById(newstr);
				// Continuing the example, the next Next rebuilds WordId as "5,9" and fetches past
				// it again.
				OldWordId = newstr;
				// Only the trailing remstr is cut off.
				WordId = WordId.substring(0, WordId.length() - remstr.length());
				
				String Word = curVocab.getString(curVocab.getColumnIndex("Word"));
				String WordMeaning = curVocab.getString(curVocab.getColumnIndex("Meaning"));
					
				CurrentWord = Word;
				curVocab.close();
				dbCon.close();
			((TextView)tvWord).setText(Html.fromHtml(Word));
			((TextView)tvWordMeaning).setText(Html.fromHtml(WordMeaning));
			// Undoes one Next step.
			VocabLength--;
			}
			
		}};

	/**
	 * Shows the vocabulary pop-up with a first word and wires its close, next, previous and
	 * dictionary buttons.
	 */
	@SuppressLint("InlinedApi")
	private void VocabWindow()
	{
		// Data defaults to "Back", so the pop-up opens for a valid user unless the arguments carry
		// "Back" = "Home".
		if(!Data.equals("Home") && UserCheck == 1)
		{
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.vocabmaster_home);
		// Width is given in dp and converted to pixels, with +0.5f rounding. At density 2.0, 300
		// dp gives (int)(600.5) = 600 px, and tablets use 400 dp.
		float scale = getActivity().getResources().getDisplayMetrics().density;
		if(CheckDevice.isTablet(getActivity()))
		dialog.getWindow().setLayout((int) (400 * scale + 0.5f), LayoutParams.WRAP_CONTENT);
		else
		dialog.getWindow().setLayout((int) (300 * scale + 0.5f), LayoutParams.WRAP_CONTENT);
		dialog.show();
		
		// Views are looked up only after setContentView on the dialog.
		btnClosePopUp = (Button) dialog.findViewById(R.id.btn_close_popup);
		btnClosePopUp.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
					// Nulled so the Back key handler and the dictionary button skip a dismissed
					// dialog.
					dialog = null;
				}
			}
		});
		tvWord = (TextView)dialog.findViewById(R.id.tvWord);
		tvWordMeaning = (TextView)dialog.findViewById(R.id.tvWordMeaning);
		imgNext = (ImageView)dialog.findViewById(R.id.imgNext);
		imgNext.setOnClickListener(imgNext_click_listener);
		imgPrev = (ImageView)dialog.findViewById(R.id.imgPrev);
		imgPrev.setOnClickListener(imgPrev_click_listener);
		imgDictionary = (ImageView)dialog.findViewById(R.id.imgDictionary);
		imgDictionary.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
					dialog = null;
				}
				// Closes the pop-up first, then swaps the frame to Dictionary.
				for(int i=0;i<fm.getBackStackEntryCount();i++)
					fm.popBackStack();
				((FrameLayout)flMain).removeAllViews();		
				Dictionary dc = new Dictionary();
				Bundle bundle = new Bundle();
				// The dictionary opens on the word shown.
				bundle.putString("Word",CurrentWord);
				dc.setArguments(bundle);
				fm.beginTransaction().add(R.id.frame,dc).commit();
			}
		});
		
		ConnectionAdapter_Vocab dbCon = new ConnectionAdapter_Vocab(getActivity());
		dbCon.createDatabase();
		dbCon.open();
		// The starting word's id seeds WordId, so the first Next skips it.
		Cursor curVocab = dbCon.getWord();
		String Word = curVocab.getString(curVocab.getColumnIndex("Word"));
		String WordMeaning = curVocab.getString(curVocab.getColumnIndex("Meaning"));
		
		CurrentWord = Word;
		WordId = curVocab.getString(curVocab.getColumnIndex("WordId"));
		curVocab.close();
		dbCon.close();
		((TextView)tvWord).setText(Html.fromHtml(Word));
		((TextView)tvWordMeaning).setText(Html.fromHtml(WordMeaning));
		
		// VocabLength is still 0 here, so there is no previous word yet.
		imgPrev.setEnabled(false);
		}
	}
	
	/**
	 * Focuses the root view so it receives key events. Back, on key release, cancels the task,
	 * closes the pop-up and finishes the activity, and returns true to consume the event. Other
	 * keys return false and pass on.
	 */
	@Override
    public void onResume()
	{
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                	// Both task callbacks check isCancelled, so a cancelled task does not touch
                	// the views.
                	if(discussionTask != null)
                		discussionTask.cancel(true);
                	if (dialog != null && dialog.isShowing())
    				{
    					dialog.dismiss();
    					dialog = null;
    				}
                	getView().clearFocus();
                	getActivity().finish();
                    return true;
                }
                return false;
            }
        } );
    }

	/**
	 * Null until onCreateView sets it from the activity.
	 */
	FragmentManager fm = null;
}
