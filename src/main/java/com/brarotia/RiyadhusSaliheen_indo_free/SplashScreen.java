/*
 * Shows a splash screen, loads ad data in the background, and then opens TopicIndex for the book
 * whose id and name are held in the fields. onCreate picks one of three paths using the local
 * SQLite chapter table. If chapters are cached, TopicIndex opens after two seconds. If the table
 * is empty but the device is online, getDataFromInternet starts after three seconds to download
 * and store the chapters. Otherwise a network dialog is shown. The exit-ad reply chains into the
 * interstitial request, whose result is written to the database and to shared preferences.
 */
package com.brarotia.RiyadhusSaliheen_indo_free;

import RetrofitPackage.APIService;
import RetrofitPackage.ApiUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.brarotia.database.SqliteHelper;
import com.brarotia.internet.JsonParsingClass;
import com.brarotia.internet.ServiceHandler;
import com.brarotia.objects.BookChapter;
import com.brarotia.objects.Interstitial;
import com.brarotia.objects.Novel_Model;
import com.brarotia.objects.Novel_Model_Main;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreen extends Activity implements  View.OnClickListener{

    ImageView adImageView;
    /**
     * Ad list from the first element of the exit-ad reply. It is passed to TopicIndex as "Array2"
     * and stays null until that asynchronous reply arrives.
     */
    ArrayList<Novel_Model> ads;
    String exitAdTitle;
    Call<ArrayList<Novel_Model_Main>> exitAdCall;
    /**
     * Replaced twice in the interstitial callback: first by the network reply, then by the rows
     * read back from the database.
     */
    ArrayList<Interstitial> interstitialList;
    Call<ArrayList<Interstitial>> interstitialCall;
    ImageView advancedImageView;
    /**
     * Book id used for the chapter query, the download request, the "book_id" preference and the
     * "specifictopics" extra.
     */
    public String Book_id_post = "5";
    public String BookNameString = "Riyad us Saliheen Indo";
    /**
     * Index of the interstitial whose image is loaded. Nothing in this class changes it from 0.
     */
    int interstitialIndex = 0;

    private APIService mAPIService;
    private ArrayList<NameValuePair > basicnamesArray;
    private Handler mHandler;
    private View touchtoplay;
    private ServiceHandler servicehandler;
    private JsonParsingClass parsingOBJ;
    private ProgressBar progressBar2,progressBar;
    private ProgressDialog pDialog;
    SharedPreferences preferences;
    SharedPreferences.Editor prefsEditor;
    //**********************database var defination******************************
    private SqliteHelper db;
    private ArrayList<BookChapter> bookchapterArray;
    private View dialogview;

    /**
     * Endpoint for the chapter download. The task appends "&BID=" plus the book id.
     */
    private String specific_String_Responce ="http://books.example/admin/malay_books/books_process.php?action=BookData";
    private String double_index_string = "http://books-mirror.example/admin/urdu_books/books_process.php";

    /**
     * Must run before anything touches db or servicehandler. onCreate calls it after GetExitAd,
     * which is fine because the Retrofit callbacks arrive on the main thread only after onCreate
     * returns.
     */
    private void AccessView() {
            db = new SqliteHelper(this);
            bookchapterArray = db.getchapterindexinfo(Book_id_post);
            servicehandler = new ServiceHandler(this);
            mHandler = new Handler();
            parsingOBJ = new JsonParsingClass();
    }

    /**
     * Downloads the chapter list off the main thread, stores chapters and their topics, then
     * either opens TopicIndex or shows the network dialog.
     */
    private class getDataFromInternet extends AsyncTask<Void, Integer, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            String holder =servicehandler.makeServiceCall(specific_String_Responce+ "&BID="+Book_id_post , 1);
            System.out.println("sstring==" + holder);
            bookchapterArray = new ArrayList<>();
            // A reply containing the "!Error!" marker is treated as a failure. bookchapterArray is
            // set to null so onPostExecute can tell failure apart from an empty download.
            if(! (holder.contains("!Error!"))){

                bookchapterArray = parsingOBJ.spesificbookjsonparsing(holder);
                System.out.println("size of book chapter Array is" + bookchapterArray.size());
                // Chapters are stored first; the topics of each chapter are added in the loop
                // below under the book name.
                db.addChapterInfodb(bookchapterArray);

                //**************get data From array for chapter index*********************************
                if (!bookchapterArray.isEmpty()) {
                    for (int i = 0; i < bookchapterArray.size(); i++) {         //for book chapter  ADDING
                        if (Book_id_post.equals("5")) {
                            db.addTopicsInfodb(bookchapterArray.get(i).getTopicsArray_chapterbook(), BookNameString);
                        }
                    }
                }
            } else {
                bookchapterArray=null;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // The secondary bar is kept 20 ahead of the primary value; for example, progress 40
            // gives secondary 60.
            progressBar.setProgress(values[0]);
            progressBar.setSecondaryProgress(values[0] + 20);
            Log.d("checkprogressupdate", "PROGRESSUPDATEWORK");

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Null means the download failed. The inner box is hidden so only the network
                // dialog is visible.
                if (bookchapterArray==null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            networkconnectioncheck();
                            dialogview.setVisibility(View.INVISIBLE);
                        }
                    });

                }else {
                    // The extras match those in the cached-data path of onCreate, so TopicIndex
                    // gets the same data either way.
                    Intent intent = new Intent(SplashScreen.this, TopicIndex.class);
                    intent.putExtra("classname", "SplashScreen");
                    intent.putExtra("specifictopics", Book_id_post);
                    intent.putExtra("bookname", BookNameString);

                    intent.putExtra("Title", exitAdTitle);
                    intent.putExtra("Array2", ads);
                    startActivity(intent);
                    finish();
                }
            }catch (Exception e){

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        networkconnectioncheck();
                    }
                });
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A dialog is only created for a live activity, because showing one while finishing
            // would attach a window to a closing activity.
            if(!isFinishing()){
                dialog();
                }
        }
    }


    private void dismissProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @SuppressLint("InlinedApi")
    private void networkconnectioncheck() {
        // The dialog cannot be dismissed by tapping outside. "Try again" opens Wi-Fi settings and
        // closes this screen, so the user has to relaunch. "Exit" just closes the screen.
        AlertDialog.Builder infoBulder = new AlertDialog.Builder(
                new ContextThemeWrapper(this,
                        android.R.style.Theme_Holo_Light_Dialog));
        infoBulder.setTitle(R.string.network_connection_check);
        infoBulder.setMessage(R.string.please_check_yournetwork_connection).setCancelable(false).setPositiveButton(R.string.try_again,
                new DialogInterface.OnClickListener(){

                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                        finish();
                    }
                }).setNegativeButton(R.string.exit, new DialogInterface.OnClickListener(){

            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                dialog.cancel();
                finish();
            }
        });
        // Skips showing the dialog when the activity is already finishing, for example when a
        // callback arrives after finish().
        if (!this.isFinishing()){
            infoBulder.create().show();
        }
    }

    /**
     * Finds the progress views and the inner box. Must run before the download task, whose
     * callbacks use progressBar and dialogview.
     */
    private void progressbar(){

        progressBar2 = findViewById(R.id.progressBar2);
        progressBar = findViewById(R.id.progressBar1);
        progressBar2.setVisibility(View.INVISIBLE);
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(10);
        dialogview=findViewById(R.id.innerbox);

    }

    /**
     * First of two chained requests; on success it starts GetInterstitialAd. A failure is ignored,
     * so the interstitial request is never made and the ad fields stay null.
     */
    public void GetExitAd(){
        mAPIService = ApiUtils.getAPIService(3);
        exitAdCall=mAPIService.GetExitAd("exit_ads","islamic",getPackageName(),"indo");

        exitAdCall.enqueue(new Callback<ArrayList<Novel_Model_Main>>() {
            @Override
            public void onResponse(Call<ArrayList<Novel_Model_Main>> call, Response<ArrayList<Novel_Model_Main>> response) {
                if (response.isSuccessful()) {
                    // Only the first element of the reply is read, for both the title and the ad
                    // list.
                    exitAdTitle=response.body().get(0).getTitle();
                    ads=response.body().get(0).getAds();
                    GetInterstitialAd();

                }
            }

            @Override
            public void onFailure(Call<ArrayList<Novel_Model_Main>> call, Throwable t) {
            }
        });
    }

    /**
     * Shows the shared wait dialog, fetches interstitial data, stores it, and preloads the first
     * image into advancedImageView. An unsuccessful reply or a failure dismisses the dialog and
     * shows the network dialog.
     */
    public void GetInterstitialAd(){
        if (!this.isFinishing()){
            dialog();
        }
        mAPIService = ApiUtils.getAPIService(2);
        interstitialCall=mAPIService.GetInterstitialAd("interstitialthree",getPackageName(),"indo", "BraroTia","islamic");

        interstitialCall.enqueue(new Callback<ArrayList<Interstitial>>() {
            @Override
            public void onResponse(Call<ArrayList<Interstitial>> call, Response<ArrayList<Interstitial>> response) {
                if (response.isSuccessful()) {

                    db.addDataForIntersititial(response.body());
                    System.out.println("Response=="+ response.body());
                    // The preferences field is set in onCreate. This callback can only run after
                    // onCreate returns, so the field is already assigned here.
                    SharedPreferences.Editor edit=preferences.edit();

                    interstitialList=response.body();
                    // Saves how many interstitials arrived and resets the "interad" counter to 0
                    // for each fresh reply.
                    edit.putInt("size",interstitialList.size());
                    edit.putInt("interad",0);
                    edit.apply();
                    // The list shown is re-read from the database, not the raw reply, so it
                    // reflects what db stored.
                    interstitialList= db.getinterstitialData();
                    System.out.println("listw"+ interstitialList.size());

                    if(!interstitialList.isEmpty()){
                        Glide.with(getApplicationContext())
                                .asBitmap()
                                .load(interstitialList.get(interstitialIndex).getimageurl())
                                .listener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        // The bitmap is set here in the listener. Returning false
                                        // still lets the empty SimpleTarget receive it.
                                        advancedImageView.setImageBitmap(resource);
                                        return false;
                                    }
                                }) .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                            }
                        });

                    }

                }else {
                    if (pDialog != null) {
                        pDialog.cancel();
                        pDialog.dismiss();
                    }
                    networkconnectioncheck();
                }

            }

            @Override
            public void onFailure(Call<ArrayList<Interstitial>> call, Throwable t) {
                if (pDialog != null) {
                    pDialog.cancel();
                    pDialog.dismiss();
                }
                networkconnectioncheck();
            }
        });

    }


    /**
     * Creates and shows the progress dialog only once. Later calls, from onPreExecute or
     * GetInterstitialAd, do nothing while pDialog is non-null, so both flows share one dialog.
     */
    public void dialog() {


        if (pDialog == null) {
            pDialog = new ProgressDialog(this);
            pDialog.setCancelable(false);
            pDialog.show();
            pDialog.setMessage("Please wait...");

        }
    }

public void onClick(View v) {
    if (v == touchtoplay){
        // The view is made unclickable after the first tap, so each splash instance opens the
        // browser at most once.
        touchtoplay.setClickable(false);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.publisher-page.example/"));
            startActivity(intent);

    }
}


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The secure flag keeps the window contents out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.splashscreen);

        MobileAds.initialize(this, "ADMOB_APP_ID_PLACEHOLDER");

        touchtoplay = findViewById(R.id.splash_screen);
        touchtoplay.setOnClickListener(this);

        adImageView = findViewById(R.id.adimage);
        advancedImageView = findViewById(R.id.Advancedpic);

        GetExitAd();
        AccessView();
        progressbar();
        // Replaces the Handler made in AccessView. The delayed posts below and the cleanup in
        // onDestroy both use this instance.
        mHandler = new Handler();

        // The current book id is saved for other screens.
        preferences = getSharedPreferences("my pref",MODE_PRIVATE);
        prefsEditor = preferences.edit();
        prefsEditor.putString("book_id", Book_id_post);
        prefsEditor.apply();

        // An empty result chooses between downloading and the offline dialog.
        bookchapterArray = db.getchapterindexinfo(Book_id_post);
        System.out.println("bookdata"+  bookchapterArray.size());

        if (!bookchapterArray.isEmpty()){

            // After 2000 ms the book opens from cached data. If the exit-ad reply has not arrived
            // by then, the title and ad extras are null.
            mHandler.postDelayed(new Runnable(){
                public void run(){
                    Intent intent = new Intent(SplashScreen.this, TopicIndex.class);
                    intent.putExtra("classname", "SplashScreen");
                    intent.putExtra("specifictopics", Book_id_post);
                    intent.putExtra("bookname", BookNameString);
                    intent.putExtra("Title", exitAdTitle);
                    intent.putExtra("Array2", ads);
                    startActivity(intent);
                    finish();
                }
            }, 2000);

        }else if(servicehandler.isOnline()){
            // The download starts after 3000 ms. Posts that are still pending are dropped in
            // onDestroy.
            mHandler.postDelayed(new Runnable(){
                public void run(){
                    new getDataFromInternet().execute();
                }
            }, 3000);

        }else {
            networkconnectioncheck();
            try {
                // Re-reads the cache behind the dialog and falls back to null if the query throws.
                bookchapterArray = db.getchapterindexinfo(Book_id_post);
            }catch(Exception e){

                bookchapterArray=null;
            }
        }


    }

    @Override
    protected void onDestroy() {
        // Dismisses any open wait dialog and removes pending delayed starts, so no intent or
        // download runs after the activity is gone.
        dismissProgressDialog();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
