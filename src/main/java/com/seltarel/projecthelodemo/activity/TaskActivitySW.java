/*
 * Shows a list of tasks, each of which opens an external app or page, and records completion in a
 * local DatabaseHelper store. loadingData fetches tasks from the server and inserts each one
 * marked 'no', then getData builds the list from the store. A tap saves the task and its position,
 * then opens the target with that position as the request code. onActivityResult marks the task
 * 'yes' by type-specific rules and rebuilds the list. Once no tasks remain, a button leads on to
 * StartingInviteActivity.
 */
package com.seltarel.projecthelodemo.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.adapter.TaskAdapter;
import com.seltarel.projecthelodemo.adapter.TaskAdapterSW;
import com.seltarel.projecthelodemo.database.DatabaseHelper;
import com.seltarel.projecthelodemo.helpers.App;
import com.seltarel.projecthelodemo.model.AllTasks;
import com.seltarel.projecthelodemo.model.Tasks;
import com.seltarel.projecthelodemo.network.MyClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskActivitySW extends AppCompatActivity {
    RecyclerView recyclerView;
    List<AllTasks.Task> models = new ArrayList<>();
    List<Tasks> mList = new ArrayList<>();
    DatabaseHelper databaseHelper;
    TaskAdapterSW adapterSW;
    Tasks task;
    /**
     * Position of the last tapped task, starting at 0. It serves as the request code and as the
     * index used to find the task again after recreation.
     */
    int TASKPOSITION = 0;
    /**
     * onActivityResult compares against INSTALL and TELEGRAM, while the switch in getData repeats
     * these texts as literals, so both places must change together.
     */
    String TWITTER = "twitter follow";
    String INSTALL = "install application";
    String SHARE = "share app";
    String TELEGRAM = "Join telegram";
    String INSTAGRAM = "Instagram follow";
    TextView btn_go_to_app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_s_w);
        databaseHelper = new DatabaseHelper(this);
        // Finds the task by its saved index, which relies on the store listing tasks in the same
        // order as when the position was saved.
        if (savedInstanceState != null && savedInstanceState.containsKey("TASKPOSITION")) {
            TASKPOSITION = savedInstanceState.getInt("TASKPOSITION");
            task = databaseHelper.getAllTasks().get(TASKPOSITION);
        }
        recyclerView = findViewById(R.id.taskRecycle);
        btn_go_to_app = findViewById(R.id.btn_go_to_app);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadingData();
        // The button is visible only when getData finds no remaining tasks; finishing keeps back
        // navigation from returning here.
        btn_go_to_app.setOnClickListener(v -> {
            Intent intent = new Intent(TaskActivitySW.this, StartingInviteActivity.class);
            startActivity(intent);
            finish();
        });
    }

    /**
     * Rebuilds the adapter from every stored task and sets btn_go_to_app from getRemainingTasks;
     * it runs again after each completion. The click handler stores position and task before
     * launching anything, because onActivityResult and onSaveInstanceState read both.
     */
    public void getData() {
        TaskAdapter adapter = new TaskAdapter(databaseHelper.getAllTasks(), this);
        recyclerView.setAdapter(adapter);
        if (databaseHelper.getRemainingTasks() == 0) {
            btn_go_to_app.setVisibility(View.VISIBLE);
        } else {
            btn_go_to_app.setVisibility(View.GONE);
        }
        adapter.setOnItemClickListener(new TaskAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Tasks tasks, int position) {
                TASKPOSITION = position;
                task = tasks;
                // The match is on exact type text, so any other type, even one that differs only
                // in case, falls to default and the tap does nothing.
                switch (task.getType()) {
                    case "Instagram follow":
                        // split takes a regex, so the dot matches any character. For a URL ending
                        // '.com/abc' the second piece is 'abc', which is appended to the Instagram
                        // profile address. The URL needs such a match, or insta[1] throws.
                        String[] insta = tasks.getUrl().split(".com/");
                        String insta_url = "https://www.instagram.com/" + insta[1];
                        Intent instagramup = new Intent(Intent.ACTION_VIEW, Uri.parse(insta_url));
                        startActivityForResult(instagramup, TASKPOSITION);
                        Log.e("Instagram follow", insta[1]);
                        break;
                    case "share app":
                        try {
                            Intent share = new Intent(android.content.Intent.ACTION_SEND);
                            share.setType("text/plain");
                            share.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                            share.putExtra(Intent.EXTRA_TEXT, "Install " + tasks.getTitle() + " App.\n" + "Download link is given below.\n" + tasks.getUrl());
                            startActivityForResult(Intent.createChooser(share, "Share with"), TASKPOSITION);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "twitter follow":
                        // Uses the text after the first '=', for example 'abc' from a URL ending
                        // 'screen_name=abc'. The app scheme is tried first; if starting it throws,
                        // the web profile opens instead.
                        String[] twitter = tasks.getUrl().split("=");
                        try {
                            Intent twitterup = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + twitter[1]));
                            startActivityForResult(twitterup, TASKPOSITION);
                        } catch (Exception e) {
                            String twitter_url = "https://twitter.com/#!/" + twitter[1];
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(twitter_url)), TASKPOSITION);
                        }
                        Log.e("", twitter[1]);
                        break;
                    case "install application":
                        // A URL ending 'id=com.example.app' yields 'com.example.app' for the store
                        // scheme. If no activity handles that scheme, the web store page opens
                        // with the same id.
                        String[] ins = tasks.getUrl().split("id=");
                        String url = "market://details?id=" + ins[1];
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // Keeps the store screen out of the back stack once the user leaves
                            // it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        }
                        try {
                            startActivityForResult(intent, TASKPOSITION);
                        } catch (ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + ins[1])), TASKPOSITION);
                        }
                        Log.e(INSTALL, ins[1]);
                        break;
                    case "Join telegram":
                        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(tasks.getUrl()));
                        startActivityForResult(in, TASKPOSITION);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A result may reach this screen after the system recreated it; onCreate finds the task again.
        if (task != null) {
            outState.putInt("TASKPOSITION", TASKPOSITION);
        }
    }

    /**
     * Acts only on a request code equal to TASKPOSITION. With RESULT_OK, an install task is marked
     * 'yes' only if the package named after 'id=' in its URL is now installed, and any other type
     * is marked at once. With any other result, install tasks get the same check, telegram tasks
     * are marked anyway, and the other types stay 'no'. Marking stores a copy with last field
     * 'yes', then calls getData.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Just to know which type of request it is
        if (requestCode == TASKPOSITION) {
            if (resultCode == RESULT_OK) {
                if (task.getType().equals(INSTALL)) {
                    if (appInstalledOrNot(task.getUrl().split("id=")[1])) {
                        // Success
                        Log.e("onActivityResult", "Successfully share!");
                        Log.e("onActivityResult", task.getType());
                        Log.e("onActivityResult", new Gson().toJson(task));
                        databaseHelper.updateTasks(new Tasks(task.getId(), task.getTitle(), task.getInfo(), task.getLogo(), task.getUrl(), task.getType(), "yes"));
                        getData();
                    }
                } else {
                    Log.e("onActivityResult", "Successfully share!");
                    Log.e("onActivityResult", task.getType());
                    Log.e("onActivityResult", new Gson().toJson(task));
                    databaseHelper.updateTasks(new Tasks(task.getId(), task.getTitle(), task.getInfo(), task.getLogo(), task.getUrl(), task.getType(), "yes"));
                    getData();
                }
            } else {
                if (task.getType().equals(INSTALL)) {
                    // Cancelled or something went wrong
                    Log.e("onActivityResult", "cancelled install!");
                    if (appInstalledOrNot(task.getUrl().split("id=")[1])) {
                        // Success
                        Log.e("onActivityResult", "Successfully share!");
                        Log.e("onActivityResult", task.getType());
                        Log.e("onActivityResult", new Gson().toJson(task));
                        databaseHelper.updateTasks(new Tasks(task.getId(), task.getTitle(), task.getInfo(), task.getLogo(), task.getUrl(), task.getType(), "yes"));
                        getData();
                    }
                } else if (task.getType().equals(TELEGRAM)) {
                    // Cancelled or something went wrong
                    Log.e("onActivityResult", "cancelled telegram!");
                    databaseHelper.updateTasks(new Tasks(task.getId(), task.getTitle(), task.getInfo(), task.getLogo(), task.getUrl(), task.getType(), "yes"));
                    getData();
                }
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not found on the device,
     * which gives false; a successful lookup gives true.
     */
    public boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.fillInStackTrace();
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Does nothing without a current user; otherwise it requests tasks for the first user's
     * mobile. Only a successful response with success 1 replaces models with the server list,
     * inserts each task as 'no' and calls getData. Any other outcome never calls getData.
     */
    private void loadingData() {
        if (App.Companion.getU() != null) {
            MyClient.getInstance().getMyApi().getTasks(App.Companion.getU().user.get(0).mobile).enqueue(new Callback<AllTasks>() {
                @Override
                public void onResponse(Call<AllTasks> call, Response<AllTasks> response) {

                    if (response.isSuccessful()) {
                        Log.e("OFFERS", response.body().toString());
                        AllTasks data = response.body();
                        if (data.success == 1) {
                            if (models != null) {
                                models.clear();
                                models = data.tasks;
                                for (AllTasks.Task serverTask : models) {
                                    new DatabaseHelper(TaskActivitySW.this).insertTask(serverTask.task_title, serverTask.task_info, serverTask.logo, serverTask.url, serverTask.type, "no");
                                }
                                getData();
                            }

                        }

                    }
                }

                @Override
                public void onFailure(Call<AllTasks> call, Throwable t) {
                    if (t.getMessage() != null)
                        Log.e("RESGISTRATION ERROR", t.getMessage());
                    Toast.makeText(TaskActivitySW.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
