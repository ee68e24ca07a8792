/*
 * Binds MatchInfo entries to cricket match rows: two team logos, their short names and scores, a
 * status line, and a time line whose content depends on matchStatusNum. Tapping a row first
 * records a "match_tap" event through DbHelper. Then, if the app-wide match-tap setting is 1 and
 * the status is not "4", it opens the entry's clickview URL in WebviewActivity. Rows with status
 * "4" show a "Match Not Started" toast instead. setMatchList swaps the whole list.
 */
package com.rentalix.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rentalix.Global;
import com.rentalix.R;
import com.rentalix.WebviewActivity;
import com.rentalix.helpers.ApplicationLifecycleManager;
import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.DbHelper;
import com.rentalix.info.MatchInfo;

import java.util.List;

public class HorizontalMatchAdapter extends RecyclerView.Adapter<HorizontalMatchAdapter.MyViewHolder> {

    List
            <MatchInfo> mHorizontalList;
    Context context;
    String TAG = HorizontalMatchAdapter.class.getSimpleName();
    DbHelper mDBHelper;
    private Global globalVariable;

    /**
     * The application context is cast to Global, so this adapter only works inside an app whose
     * application class is Global.
     */
    public HorizontalMatchAdapter(List<MatchInfo> horizontalList, Context context) {
        this.mHorizontalList = horizontalList;
        this.context = context;
        mDBHelper = new DbHelper(context);
        globalVariable = (Global) context.getApplicationContext();
    }

    /**
     * Only the list reference changes, so the caller must notify the adapter afterwards for rows
     * to redraw.
     */
    public void setMatchList(List<MatchInfo> horizontalList) {
        this.mHorizontalList = horizontalList;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView sdv_team1, sdv_team2;
        private TextView tv_team_one, tv_score_one, tv_team_two, tv_score_two;
        private TextView tv_status;
        private TextView tv_time;
        LinearLayout ll_cricket;


        public MyViewHolder(View view) {
            super(view);

            sdv_team1 = (SimpleDraweeView) view.findViewById(R.id.sdv_team1);
            sdv_team2 = (SimpleDraweeView) view.findViewById(R.id.sdv_team2);
            tv_team_one = (TextView) view.findViewById(R.id.tv_team_one);
            tv_score_one = (TextView) view.findViewById(R.id.tv_score_one);
            tv_team_two = (TextView) view.findViewById(R.id.tv_team_two);
            tv_score_two = (TextView) view.findViewById(R.id.tv_score_two);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            ll_cricket = (LinearLayout)view.findViewById(R.id.ll_cricket);


        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.verticalmatchlist, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        try {
            // Each logo string is parsed as a URI and loaded into its drawee view, one per team.
            Uri logo1 = Uri.parse(mHorizontalList.get(position).team1Logo);
            holder.sdv_team1.setImageURI(logo1);
            Uri logo2 = Uri.parse(mHorizontalList.get(position).team2Logo);
            holder.sdv_team2.setImageURI(logo2);
            holder.tv_team_one.setText(mHorizontalList.get(position).team1Shortname);
            holder.tv_team_two.setText(mHorizontalList.get(position).team2Shortname);
            holder.tv_score_one.setText(mHorizontalList.get(position).team1Score);
            holder.tv_score_two.setText(mHorizontalList.get(position).team2Score);
            // The status text is wrapped in white-font HTML with a symbol entity before it, then
            // rendered by Html.fromHtml.
            String sStatus = "<font color='#ffffff'><span>&#11044; " + mHorizontalList.get(position).status + "</span></font>";
            holder.tv_status.setText(Html.fromHtml(sStatus));



            // For status "1" the time line shows the start time followed by " Today", e.g. "7:30
            // PM Today", and for "4" it shows " Tomorrow" instead. For "2" it shows team one's
            // short name and overs, and for any other status it is hidden. Every branch sets the
            // visibility because recycled holders keep the state of their previous row.
            if (mHorizontalList.get(position).matchStatusNum.equals("1")) {
                holder.tv_time.setVisibility(View.VISIBLE);
                holder.tv_time.setText(mHorizontalList.get(position).matchstartTimeIst + " Today");
            }else if (mHorizontalList.get(position).matchStatusNum.equals("4")) {
                    holder.tv_time.setVisibility(View.VISIBLE);
                    holder.tv_time.setText(mHorizontalList.get(position).matchstartTimeIst + " Tomorrow");

            } else if(mHorizontalList.get(position).matchStatusNum.equals("2")){

                holder.tv_time.setVisibility(View.VISIBLE);
                // Status "2" uses black text for the "Light" theme and white for any other. For
                // example, team1Shortname "IND" and team1over "12.3" give "IND (12.3 Ovs)".
                if (CommonUtilities.getTheme(context).equals("Light")) {
                    holder.tv_time.setText(Html.fromHtml("<font color='#000000'><span>&#11044; " + mHorizontalList.get(position).team1Shortname + " (" + mHorizontalList.get(position).team1over + " Ovs)</span></font>"));
                }else{
                    holder.tv_time.setText(Html.fromHtml("<font color='#ffffff'><span>&#11044; " + mHorizontalList.get(position).team1Shortname + " (" + mHorizontalList.get(position).team1over + " Ovs)</span></font>"));
                }



            }else{
                // INVISIBLE keeps the time line's space in the layout, unlike GONE.
                holder.tv_time.setVisibility(View.INVISIBLE);

            }

            holder.ll_cricket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // The tracking call sits in its own try, so a failure to record the event
                        // is logged and does not stop the navigation below.
                        mDBHelper.fn_track_custom_event("match_tap", "", "", "", "", "", "", "", "", "", CommonUtilities.getISTDateTime()
                                , ApplicationLifecycleManager.isAppVisible(), 0, "content");

                    }catch (Exception e){
                        Log.e(TAG,e.toString());
                    }

                    // The match opens only when the match-tap setting is 1 and the status is not
                    // "4". Status "4" always gets the toast, and any other case does nothing.
                    if(globalVariable.getMatchTap() == 1 && !mHorizontalList.get(position).matchStatusNum.equals("4")) {
                        openCricketDetails(mHorizontalList.get(position).clickview);
                    }else{
                        if(mHorizontalList.get(position).matchStatusNum.equals("4")){
                            Toast.makeText(context,"Match Not Started",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }catch(Exception e){
            // Any exception during binding, such as a null field, is logged, and the row keeps
            // whatever was set before the failure.
            Log.e("Match",e.toString());
        }



    }

    @Override
    public int getItemCount() {
        return mHorizontalList.size();
    }


    /**
     * Opens the match URL in WebviewActivity, passing the same URL as both "sourceurl" and
     * "sourceurlshort", with type "match".
     */
    public void openCricketDetails(String cricketUrl) {
        Intent webViewIntent = new Intent(context, WebviewActivity.class);
        webViewIntent.putExtra("sourceurl", cricketUrl);
        webViewIntent.putExtra("sourceurlshort", cricketUrl);
        webViewIntent.putExtra("type", "match");
        context.startActivity(webViewIntent);
    }


}
