/*
 * Lists team members in a RecyclerView, showing each member's name, mobile number and an active or
 * inactive label. Each row has three buttons that hand the member's number to other apps through
 * intents: the dialer, an SMS view, and a chat link. The chat link opens only when the chat app's
 * package is found on the device; otherwise that app's store page is opened. Every activity is
 * started from the context passed to the constructor.
 */
package com.seltarel.projecthelodemo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.model.Teams;

import java.util.List;

public class TeamByLevelAdapterSw extends RecyclerView.Adapter<TeamByLevelAdapterSw.ViewHolderClass> {

    Context mContext;
    List<Teams.Team> models;
    int status;
    String number;
    public TeamByLevelAdapterSw(List<Teams.Team> models, Context mContext) {
        this.models=models;
        this.mContext=mContext;
    }
    @Override
    public ViewHolderClass onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_team_by_level, parent, false);

        return new ViewHolderClass(view);

    }

    @Override
    public void onBindViewHolder(ViewHolderClass holder, int position) {

        Teams.Team team=models.get(position);
        holder.txt_phone.setText(String.valueOf(team.mobile));
        holder.user_name.setText(team.name);
        // Overwritten on every bind, so it holds the number of whichever row was bound most
        // recently.
        number=String.valueOf(team.mobile);
        // Only the values 0 and 1 set the label; any other value leaves the text from the layout
        // or from the row this holder showed before.
        if (team.active==0){
            holder.txt_active.setText("Inactive");
        } else if (team.active==1){
            holder.txt_active.setText("Active");
        }

        holder.btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only fills the number into the dialer and the user still places the
                // call, so no call permission is needed for this intent.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",
                       String.valueOf(team.mobile), null));
                mContext.startActivity(callIntent);

            }
        });

        holder.btn_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An sms: URI with ACTION_VIEW opens a messaging app addressed to the number, with
                // no message body filled in.
                Intent message=new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", String.valueOf(team.mobile), null));
                mContext.startActivity(message);
            }
        });

        holder.btn_whatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The package check runs on each tap, so installing or removing the app while the
                // list is open is picked up.
                boolean isWhatsappInstalled = whatsappInstalledOrNot("com.whatsapp");
                if (isWhatsappInstalled) {

                    // The stored number is appended directly after the prefix; for example a
                    // mobile of 9876543210 gives a link ending in 919876543210.
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    // Mobile number with the India country code (91)
                    sendIntent.setData(Uri.parse("https://wa.me/91"+team.mobile));
                    mContext.startActivity(sendIntent);

                } else {

                    // Opens the store listing for the same package name that was checked, so the
                    // user can install it.
                    Uri uri = Uri.parse("market://details?id=com.whatsapp");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(goToMarket);

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public class ViewHolderClass extends RecyclerView.ViewHolder{
        TextView user_name;
        TextView txt_phone;
        TextView txt_active;
        ImageView btn_call;
        ImageView btn_message;
        ImageView btn_whatsApp;


        public ViewHolderClass(View view) {
            super(view);
            user_name=view.findViewById(R.id.txt_name);
            txt_active=view.findViewById(R.id.txt_act);
            txt_phone=view.findViewById(R.id.txt_phone);
            btn_whatsApp=view.findViewById(R.id.btn_whatsApp);
            btn_call=view.findViewById(R.id.btn_call);
            btn_message=view.findViewById(R.id.btn_message);




        }
    }

    /**
     * Returns true when the package manager finds the package and false when the lookup throws
     * NameNotFoundException. The info object fetched with GET_ACTIVITIES is discarded; only
     * whether the call succeeds matters.
     */
    private boolean whatsappInstalledOrNot(String packageName) {
        PackageManager pm = mContext.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed ;
    }
}
