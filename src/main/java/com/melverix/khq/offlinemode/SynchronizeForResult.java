/*
 * Uploads queued offline results in the background. Before the task runs, it shows a progress
 * overlay and takes the URL values from the stored result map. Each URL is then requested with an
 * HTTP GET, and the map is written back to the result file. The task must be started through
 * execute so that onPreExecute fills listOfurl before threadToupdateResult runs. The overlay is
 * dismissed when the task finishes.
 */
package com.melverix.khq.offlinemode;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.melverix.khq.progress.ProgressHUD;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SynchronizeForResult extends AsyncTask<Object, Object, Object>{
private Context context;
private HashMap<String, String>hashOfResult;
private ArrayList<String>listOfurl;
private ProgressHUD progressHUD;



public SynchronizeForResult(Context context) {
	super();
	this.context = context;
}



@Override
protected void onPreExecute() {
	super.onPreExecute();
	progressHUD = ProgressHUD.show(context,"syncing...", false, false,
			null);
	
	
	hashOfResult	=OffileDataManager.getInstance(context).getLocalHashFromResultFile();
	
	listOfurl=new ArrayList<String>(hashOfResult.values());
	Log.d("test1","before synck size of listOfurls"+listOfurl.size());
}


@Override
protected Object doInBackground(Object... params) {
	
	threadToupdateResult();

	
	return null;
}





@Override
protected void onPostExecute(Object result) {
	super.onPostExecute(result);
	progressHUD.dismiss();
	
}


public void threadToupdateResult() {
	
	
	HashMap<String, String>resultHash	=OffileDataManager.getInstance(context).getLocalHashFromResultFile();
	
	Log.d("test", "before synckig:" + resultHash.size());
	// If listOfurl is null, as when this method is called without onPreExecute having run, nothing
	// is requested and the file is not rewritten.
	if(listOfurl!=null){
		
	
	// text lives outside the loop, so each logged response also holds the bodies of all earlier
	// URLs: after URLs returning a and b, the second log shows ab.
	String text = "";
	
	for(int i=0;i<listOfurl.size();i++){
		try {
			
			HttpGet httpget = new HttpGet(listOfurl.get(i));
					
				

			// A new client is made for each URL. If execute or reading throws, the shutdown and
			// removal are skipped, and that entry stays in the map that is written back.
			HttpClient httpclient = new DefaultHttpClient();

			HttpResponse response = httpclient.execute(httpget);

			HttpEntity entity = response.getEntity();

			InputStream is = entity.getContent();

			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));
			String line = null;
			
			while ((line = reader.readLine()) != null) {
				text = text + line;
			}
			httpclient.getConnectionManager().shutdown();
			
			// Synced entries are dropped from the pending result file
			resultHash.remove(listOfurl.get(i));
			Log.d("test", "responce of synchronization....." + text);
			
			

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			progressHUD.dismiss();
		} catch (IOException e) {
			e.printStackTrace();
			progressHUD.dismiss();
		}
		
	}
	Log.d("test", "Size after Syncking url:" + resultHash.size());
	try {
		
	
		OffileDataManager.getInstance(context).setNewHashtoResultFile(resultHash);
		
	} catch (IOException e) {
		e.printStackTrace();
	}
	
	
	}
	
	
}

}
