/*
 * Plays one video streamed from a URL passed in the starting intent, shows its title, category,
 * view and like counts, and lists other videos of the same category below it. On creation the
 * activity reads the intent extras, raises the view count in the Firebase "videos" node, starts
 * playback once the player reports it is prepared, and subscribes to the category query that
 * refills the list. The download button asks for storage permission and then enqueues a
 * DownloadManager request. The onComplete receiver stores the finished file's local path in the
 * "DOWNLOADED" preferences, keyed by video URL. The share buttons and the list thumbnails read
 * that path through downloadFilePath. Tapping a list row reopens this activity for that video and
 * finishes the current one.
 */
package com.seltarel.projecthelodemo.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.StorageReference;
import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.RequestPermissionHandlerVideo;
import com.seltarel.projecthelodemo.VideoObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Implements OnPreparedListener so the EMVideoView can call back into onPrepared, which is where
 * playback actually starts.
 */
public class VideoDetailActivity extends AppCompatActivity  implements
        OnPreparedListener {
    private EMVideoView emVideoView;
    TextView titleTxt,categTxt,videoViewsTxt,downloadTxt;
    ImageView likeImg;
    TextView likeCount;
    SharedPreferences pref;
    StorageReference videoRef;
    DatabaseReference myRef;
    ImageView whatsappImg,fbImg,twImg,instaImg;
    /**
     * Set by downloadManager right after it registers onComplete; onDestroy unregisters the
     * receiver only when this is true, since unregistering a receiver that was never registered
     * throws.
     */
    boolean receiverReg=false;
    private AdView mAdView;
    ProgressDialog mProgressDialog;
    private RequestPermissionHandlerVideo mRequestPermissionHandler;
    /**
     * Holds the local file path of this video's finished download. It is restored from preferences
     * in onCreate and replaced by onComplete. The share buttons and the adapter's thumbnail
     * loading both read it.
     */
    String downloadFilePath;
    /**
     * Copied from the intent extras in onCreate. viewCounter and likeCounter add one to the counts
     * stored in the database, which must hold decimal integers.
     */
    String videoUrl,songtitle,category,videoViews,videoLikes;
    private RecyclerView recyclerView;
    private InterstitialAd mInterstitialAd;
    private StoreAdapter mAdapter;
    private List<VideoObj> itemsList;
    private ValueEventListener videosListener;
    /**
     * Runs on every download-complete broadcast while registered. It looks up the finished
     * download by the id carried in the broadcast. Only a STATUS_SUCCESSFUL row changes the button
     * and persists the path.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                DownloadManager.Query query = new DownloadManager.Query();
                // Falls back to id 0 when the extra is absent, in which case the filtered query
                // finds no row and moveToFirst fails.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                query.setFilterById(downloadId);
                DownloadManager downloadManager = (DownloadManager) ctxt.getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor c = downloadManager.query(query);
                if (c.moveToFirst() &&  c.getCount() > 0 ) {
                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    if (c.getInt(columnIndex) == DownloadManager.STATUS_SUCCESSFUL) {
                        Toast.makeText(ctxt,"Download Completed",Toast.LENGTH_SHORT).show();
                        // Remember the local file of this video so it can be shared later
                        downloadFilePath =  c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)).replace("file://","");
                        downloadTxt.setText("Downloaded ✔");
                        downloadTxt.setBackgroundColor(getResources().getColor(R.color.secondColor));
                        // The key is the video URL, so when the same video is opened again, the
                        // lookup in onCreate finds this path and shows the button as already
                        // downloaded.
                        SharedPreferences.Editor editor = getSharedPreferences("DOWNLOADED", MODE_PRIVATE).edit();
                        editor.putString(videoUrl, downloadFilePath);
                        // commit writes synchronously on this thread, so the path is on disk
                        // before the receiver returns.
                        editor.commit();
                    }
                    else{
                        int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                    }
                }
                c.close();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        emVideoView = findViewById(R.id.video_view);
        titleTxt=findViewById(R.id.title_txt);
        categTxt=findViewById(R.id.category_txt);
        videoViewsTxt=findViewById(R.id.views_txt);
        downloadTxt=findViewById(R.id.download_txt);
        likeImg=findViewById(R.id.like_img);
        likeCount=findViewById(R.id.like_count);
        recyclerView=findViewById(R.id.recycler_view);
        whatsappImg=findViewById(R.id.whatsapp_img);
        fbImg=findViewById(R.id.fb_img);
        twImg=findViewById(R.id.twitter_img);
        instaImg=findViewById(R.id.insta_img);
        mRequestPermissionHandler = new RequestPermissionHandlerVideo();
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        myRef= FirebaseDatabase.getInstance().getReference();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }

        myRef= FirebaseDatabase.getInstance().getReference();
        videoUrl=getIntent().getStringExtra("VIDEO_URI");
        songtitle =getIntent().getStringExtra("SONG_TITLE");
        category =getIntent().getStringExtra("CATEGORY");
        videoViews=getIntent().getStringExtra("VIEWS");
        videoLikes=getIntent().getStringExtra("LIKES");
        titleTxt.setText(songtitle);
        categTxt.setText(category);
        videoViewsTxt.setText(videoViews+" views");
        likeCount.setText(videoLikes);

        // Increments the count stored in the database, not the one carried in the intent. For
        // example, a stored "41" becomes "42".
        viewCounter(videoViews);
        setupVideoView(videoUrl);

        // Restores a download finished in an earlier session, so the share buttons work without
        // downloading again.
        pref= getSharedPreferences("DOWNLOADED", MODE_PRIVATE);
        downloadFilePath=pref.getString(videoUrl,"");
        if(downloadFilePath!=""){
            downloadTxt.setText("Downloaded ✔");
            downloadTxt.setBackgroundColor(getResources().getColor(R.color.secondColor));
        }

        mProgressDialog=new ProgressDialog(this);
        mProgressDialog.setMessage("A message");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(true);



        // The permission result arrives in onRequestPermissionsResult under request code 123. That
        // method forwards it to the handler, which then calls onSuccess or onFailed here.
        downloadTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRequestPermissionHandler.requestPermission(VideoDetailActivity.this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 123, new RequestPermissionHandlerVideo.RequestPermissionListener() {
                    @Override
                    public void onSuccess() {
                        Toast toast=Toast.makeText(getApplicationContext(),"Download Starting Please Wait",Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL,0,0);
                        toast.show();
                        // Only reached after both storage permissions are granted, because the
                        // download is written to the public Downloads directory.
                        downloadManager(videoUrl);
                    }

                    @Override
                    public void onFailed() {
                        Toast.makeText(getApplicationContext(),"Some error try later",Toast.LENGTH_LONG).show();
                    }
                });
            }
        });


        // Each tap adds one to the stored like count, e.g. "7" becomes "8". The likeCount text on
        // screen is left unchanged.
        likeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                likeCounter(videoLikes);
                Toast.makeText(VideoDetailActivity.this, "Liked\uD83D\uDC4D", Toast.LENGTH_SHORT).show();
            }
        });

        // All four share buttons require a finished download, because shareVideo shares the local
        // file rather than the stream URL. This one shares before showing the interstitial; the
        // other three show the ad first.
        whatsappImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(downloadFilePath!="") {
                    shareVideo("song",downloadFilePath,"whatsapp");
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                }else
                    Toast.makeText(VideoDetailActivity.this, "Download video first", Toast.LENGTH_SHORT).show();

            }
        });
        fbImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(downloadFilePath!="") {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                    shareVideo("song",downloadFilePath,"fb");
                }else
                    Toast.makeText(VideoDetailActivity.this, "Download video first", Toast.LENGTH_SHORT).show();
            }
        });

        instaImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(downloadFilePath!="") {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                    shareVideo("song",downloadFilePath,"insta");
                }else
                    Toast.makeText(VideoDetailActivity.this, "Download video first", Toast.LENGTH_SHORT).show();
            }
        });

        twImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(downloadFilePath!="") {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                    shareVideo("song",downloadFilePath,"tw");
                }else
                    Toast.makeText(VideoDetailActivity.this, "Download video first", Toast.LENGTH_SHORT).show();
            }
        });

        // This same list instance is handed to the adapter and later cleared and refilled in
        // place, so notifyDataSetChanged is enough for the adapter to see new data.
        itemsList = new ArrayList<>();


        mAdapter = new VideoDetailActivity.StoreAdapter(getApplicationContext(), itemsList);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        // The listener stays attached until onDestroy and fires again on every change to a matching
        // video. That includes this video's own view and like updates, since it has the queried
        // category.
        myRef.child("videos").orderByChild("videoCateg").equalTo(category).addValueEventListener(videosListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Clearing first keeps each refire from appending duplicates of rows already
                // shown.
                itemsList.clear();
                for (DataSnapshot child:snapshot.getChildren()) {
                    VideoObj vidDetails = child.getValue(VideoObj.class);
                    itemsList.add(vidDetails);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


    }

    /**
     * Looks up the video node whose videoURL equals videoUrl with a one-shot read, then writes the
     * incremented view count back to that node as a string.
     */
    private void viewCounter(final String videoViews) {

                myRef.child("videos").orderByChild("videoURL").equalTo(videoUrl).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        String key = null;
                        String views = videoViews;

                        // If several nodes share the URL, the loop leaves key at the last one, and
                        // only that node is updated.
                        for (DataSnapshot child:dataSnapshot.getChildren()){
                             key = child.getKey();
                             views = child.getValue(VideoObj.class).getVideoViews();
                        }

                        HashMap<String,Object> updateViews=new HashMap<>();
                        // Integer.parseInt throws NumberFormatException for a missing or
                        // non-numeric count, so the stored count must be a plain integer string.
                        updateViews.put("videoViews",String.valueOf(Integer.parseInt(views)+1));
                        myRef.child("videos").child(key).updateChildren(updateViews);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

    }

    /**
     * Same lookup and write pattern as viewCounter, applied to the videoLikes field.
     */
    private void likeCounter(final String likes) {


                myRef.child("videos").orderByChild("videoURL").equalTo(videoUrl).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        String key = null;
                        String stored = likes;

                        for (DataSnapshot child:dataSnapshot.getChildren()){
                            key = child.getKey();
                            stored = child.getValue(VideoObj.class).getVideoLikes();
                        }

                        HashMap<String,Object> updateLike=new HashMap<>();
                        updateLike.put("videoLikes",String.valueOf(Integer.parseInt(stored)+1));
                        myRef.child("videos").child(key).updateChildren(updateLike);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

    }

    /**
     * Builds and enqueues a system download of the stream URL. The download is titled with the
     * song title and shows a notification when it completes.
     */
    private void downloadManager(String url) {
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(url));
        request.setDescription("download");
        request.setTitle("" + songtitle);

        // The media-scanner and notification-visibility calls require API 11, hence the version
        // guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        }
        // A random UUID file name means repeated downloads of the same video never overwrite one
        // another. Each download lands as a new .mp4 in the public Downloads folder.
        request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS, UUID.randomUUID().toString() + ".mp4");

        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // The receiver is registered before enqueue, so a completion broadcast cannot arrive
        // before anything is listening.
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        receiverReg=true;
        manager.enqueue(request);
    }

    @Override
    protected void onDestroy() {
        // Only unregisters when downloadManager has registered onComplete, tracked by receiverReg.
        if(receiverReg)
            unregisterReceiver(onComplete);
        myRef.child("videos").orderByChild("videoCateg").equalTo(category).removeEventListener(videosListener);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the permission handler can resolve the pending request from the
        // download button.
        mRequestPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * The prepared listener is attached before the URI is set, so the player's ready callback
     * reaches onPrepared and starts playback.
     */
    private void setupVideoView(String videoUrl) {
        emVideoView.setOnPreparedListener(this);
        emVideoView.setVideoURI(Uri.parse(videoUrl));
    }


    @Override
    public void onPrepared() {
        emVideoView.start();
    }
    /**
     * Scans the file first so MediaStore supplies a content Uri for it; the intent is built only
     * inside the scan callback, once that Uri exists. shareTo picks one target app package. An
     * unrecognised value leaves the package unset, so the chooser offers every app that accepts
     * video.
     */
    public void shareVideo(final String title, String filePath,final String shareTo) {

        MediaScannerConnection.scanFile(this, new String[] {filePath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("video/*");
                        share.putExtra(Intent.EXTRA_SUBJECT, title);
                        share.putExtra(Intent.EXTRA_TITLE, title);
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                        if(shareTo.equalsIgnoreCase("whatsapp")){
                            share.setPackage("com.whatsapp");
                        }else if(shareTo.equalsIgnoreCase("fb")){
                            share.setPackage("com.facebook.katana");
                        }else if(shareTo.equalsIgnoreCase("tw")){
                            share.setPackage("com.twitter.android");
                        }else if(shareTo.equalsIgnoreCase("insta")){
                            share.setPackage("com.instagram.android");
                        }
                        // Wrapping the intent in a chooser shows a picker instead of launching a
                        // default app directly.
                        startActivity(Intent.createChooser(share, "share video"));
                    }
                });
    }

    /**
     * An inner, non-static class, so rows can read downloadFilePath and mInterstitialAd and call
     * startActivity and finish on the enclosing activity.
     */
    class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.MyViewHolder> {

        private Context context;
        private List<VideoObj> videoObjList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView name,category,views,language;
            public ImageView thumbnail;
            CardView cardItem;

            public MyViewHolder(View view) {
                super(view);
                name = view.findViewById(R.id.title);
                category = view.findViewById(R.id.category_txt);
                thumbnail = view.findViewById(R.id.thumbnail);
                cardItem = view.findViewById(R.id.card_view);
            }
        }


        /**
         * Keeps the caller's list reference rather than a copy, which is why the value listener's
         * in-place refills show up after notifyDataSetChanged.
         */
        public StoreAdapter(Context context, List<VideoObj> videoObjList) {
            this.context = context;
            this.videoObjList = videoObjList;
        }

        @Override
        public StoreAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view to the parent itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.video_item_row_small, parent, false);

            return new StoreAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(StoreAdapter.MyViewHolder holder, int position) {
            final VideoObj videoObj = videoObjList.get(position);

            holder.name.setText(videoObj.getVideoTitle());
            holder.category.setText(videoObj.getVideoCateg());

            // Rows without a URL get no thumbnail. The row of this video loads its downloaded file
            // when there is one; every other row loads a bitmap frame from its own URL.
            if (videoObj.getVideoURL() != null) {
                if(downloadFilePath!="" && videoObj.getVideoURL().equals(videoUrl)) {

                    Glide.with(context).asBitmap()
                            .load(downloadFilePath).into(holder.thumbnail);
                }
                else  Glide.with(context).asBitmap()
                        .load(Uri.parse(videoObj.getVideoURL())).into(holder.thumbnail);
            }


            // Reopens this activity with the row's fields under the same extra keys that onCreate
            // reads. finish closes the current screen, so browsing related videos does not stack
            // activities.
            holder.cardItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                    Intent i=new Intent(getApplicationContext(),VideoDetailActivity.class);
                    i.putExtra("VIDEO_URI",videoObj.getVideoURL().toString());
                    i.putExtra("SONG_TITLE",videoObj.getVideoTitle());
                    i.putExtra("CATEGORY",videoObj.getVideoCateg());
                    i.putExtra("VIEWS",videoObj.getVideoViews());
                    i.putExtra("LIKES",videoObj.getVideoLikes());
                    startActivity(i);
                    finish();

                }
            });


        }

        @Override
        public int getItemCount() {
            // Reflects the shared list's current size, which is zero until the first category
            // snapshot arrives.
            return videoObjList.size();
        }
    }
}
