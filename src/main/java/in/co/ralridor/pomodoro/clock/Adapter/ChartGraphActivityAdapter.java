/*
 * Draws a horizontal bar chart with one row per activity graph model. Each row looks up its
 * activity in Realm by stored ID to choose a color. It then sizes a colored bar and a percentage
 * label by the activity's share of the overall minutes given to the constructor. Bar length is
 * that percentage of subtractedHighestWidth, so a row at 100% fills that width. Realm is opened
 * and closed within each bind around the single lookup.
 */
package in.co.ralridor.pomodoro.clock.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import in.co.ralridor.pomodoro.clock.Model.MainActivityGraphModel;
import in.co.ralridor.pomodoro.clock.Model.MainPomoActivityModel;
import in.co.ralridor.pomodoro.clock.R;

import io.realm.Realm;

import java.util.List;
import java.util.Objects;

public class ChartGraphActivityAdapter extends RecyclerView.Adapter<ChartGraphActivityAdapter.ChartGraphActivityViewHolder>{
    private final List<MainActivityGraphModel> mainActivityGraphModelList;
    private final Activity activity;
    /**
     * Width in pixels that a 100% bar takes up; every bar is a fraction of this value.
     */
    private final int subtractedHighestWidth;
    /**
     * Divisor for every row's percentage; zero makes each row show 0% with an empty bar.
     */
    private final long allMainActivityPomodoroMinutes;

    public ChartGraphActivityAdapter(List<MainActivityGraphModel> mainActivityGraphModelList, Activity activity, int subtractedHighestWidth, long allMainActivityPomodoroMinutes){
        this.mainActivityGraphModelList = mainActivityGraphModelList;
        this.activity = activity;
        this.subtractedHighestWidth = subtractedHighestWidth;
        this.allMainActivityPomodoroMinutes = allMainActivityPomodoroMinutes;
    }

    public static class ChartGraphActivityViewHolder extends RecyclerView.ViewHolder{
        private final LinearLayout ll_graphActivityZeroPercent;
        private final LinearLayout ll_graphActivityColor;
        private final TextView tv_graphActivityPercentage;

        public ChartGraphActivityViewHolder(@NonNull @NotNull View view) {
            super(view);

            ll_graphActivityZeroPercent = view.findViewById(R.id.ll_graphActivityZeroPercent);
            ll_graphActivityColor = view.findViewById(R.id.ll_graphActivityColor);
            tv_graphActivityPercentage = view.findViewById(R.id.tv_graphActivityPercentage);
        }
    }

    @NonNull
    @NotNull
    @Override
    public ChartGraphActivityViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rvlayout_graphactivity, parent, false);

        return new ChartGraphActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull ChartGraphActivityViewHolder holder, int position) {
        // Realm.getDefaultInstance() opens a reference on every bind; it is closed once the
        // activity row has been read.
        Realm realm = Realm.getDefaultInstance();

        int getAbsolutePosition = holder.getAbsoluteAdapterPosition();
        MainActivityGraphModel model = mainActivityGraphModelList.get(getAbsolutePosition);

        MainPomoActivityModel activityModel = realm.where(MainPomoActivityModel.class)
                .equalTo("_mainPomoActivity_ID", model.getMainActivityGraph_mainPomoID())
                .findFirst();

        // When no activity row matches the ID, both colored layouts are not recolored in this
        // bind.
        if (activityModel != null){
            updateLinearLayoutWithSelectedColor(activityModel.get_mainPomoActivity_selectedColor(), holder);
        }
        realm.close();

        long totalMinutes = model.getMainActivityGraph_activityTotalPomodoroMinutes();

        if (allMainActivityPomodoroMinutes != 0){
            // Multiplying by 100 before dividing keeps whole percents, truncated toward zero; 45
            // of 180 minutes gives 25.
            int percentageActivityPomodoro = (int) ((totalMinutes) * 100 / allMainActivityPomodoroMinutes);

            String percentageText = percentageActivityPomodoro + "%";
            holder.tv_graphActivityPercentage.setText(percentageText);

            // Scales the full width by the percent, so 400 at 25% gives 100. Multiplying first
            // keeps the result from dropping to zero for small percents.
            int percentageWidth = (subtractedHighestWidth * percentageActivityPomodoro) / 100;
            // Height matches the parent so only the width varies between rows. New params are set
            // on every bind so a recycled row does not keep an earlier bar length.
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(percentageWidth, ViewGroup.LayoutParams.MATCH_PARENT);

            holder.ll_graphActivityColor.setLayoutParams(linearLayoutParams);
        }else {
            // A zero overall total would divide by zero, so the label reads 0% and the bar gets
            // zero width.
            holder.tv_graphActivityPercentage.setText("0%");

            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);

            holder.ll_graphActivityColor.setLayoutParams(linearLayoutParams);
        }
    }

    /**
     * Picks a color resource for the ten color codes checked below, with a separate night shade as
     * the fallback for unknown or null values. Both the zero-percent strip and the bar are painted
     * with it, so they share one color.
     */
    private void updateLinearLayoutWithSelectedColor(String selectColor, @NotNull ChartGraphActivityViewHolder holder){
        int color;

        if (Objects.equals(selectColor, "#135196")){
            //Deep Sky Blue
            color = R.color.deep_sky_blue_1;
        } else if (Objects.equals(selectColor, "#AD8024")){
            //Golden Rod
            color = R.color.golden_rod_2;
        } else if (Objects.equals(selectColor, "#463C7D")){
            //Blue Violet
            color = R.color.blue_violet_3;
        } else if (Objects.equals(selectColor, "#964B19")){
            //Sienna
            color = R.color.sienna_4;
        } else if (Objects.equals(selectColor, "#00805A")){
            //Teal
            color = R.color.teal_5;
        } else if (Objects.equals(selectColor, "#CE594E")){
            //Rustic Red
            color = R.color.rustic_red_6;
        } else if (Objects.equals(selectColor, "#AE264A")){
            //Crimson
            color = R.color.crimson_7;
        } else if (Objects.equals(selectColor, "#425779")){
            //Steel Blue
            color = R.color.steel_blue_8;
        } else if (Objects.equals(selectColor, "#6F346E")){
            //Byzantine
            color = R.color.byzantine_9;
        } else if(Objects.equals(selectColor, "#196A80")){
            //Dark Cyan
            color = R.color.dark_cyan_10;
        } else {
            color = R.color.night_main_activity_color_shade2;
        }

        holder.ll_graphActivityZeroPercent.setBackgroundColor(ResourcesCompat.getColor(activity.getResources(), color, null));
        holder.ll_graphActivityColor.setBackgroundColor(ResourcesCompat.getColor(activity.getResources(), color, null));
    }

    @Override
    public int getItemCount() {
        // One bar per graph model in the list passed to the constructor.
        return mainActivityGraphModelList.size();
    }
}
