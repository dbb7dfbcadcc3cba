/*
 * Fills each row of an activity detail list from a list of per-activity graph models. For each
 * position it looks up the matching activity row in Realm by its stored ID. It then shows the row
 * number, the activity name, a colored number badge, the activity's total time as hours and
 * minutes, and its share of the overall minutes as a whole percentage. The overall minute total is
 * passed once through the constructor and is the divisor for every row. The Realm instance opened
 * in each bind is closed right after that single lookup, before any text formatting.
 */
package in.co.ralridor.pomodoro.clock.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import in.co.ralridor.pomodoro.clock.Model.MainActivityGraphModel;
import in.co.ralridor.pomodoro.clock.Model.MainPomoActivityModel;
import in.co.ralridor.pomodoro.clock.R;

import io.realm.Realm;

import java.util.List;
import java.util.Objects;

public class ChartActivityAdapter extends RecyclerView.Adapter<ChartActivityAdapter.ChartActivityViewHolder>{
    private final List<MainActivityGraphModel> mainActivityGraphModelList;
    private final Activity activity;
    private final int subtractedHighestWidth;
    /**
     * Sum of minutes across all listed activities; when it is zero, every row shows 0% instead of
     * dividing.
     */
    private final long allMainActivityPomodoroMinutes;

    public ChartActivityAdapter(List<MainActivityGraphModel> mainActivityGraphModelList, Activity activity, int subtractedHighestWidth, long allMainActivityPomodoroMinutes){
        this.mainActivityGraphModelList = mainActivityGraphModelList;
        this.activity = activity;
        this.subtractedHighestWidth = subtractedHighestWidth;
        this.allMainActivityPomodoroMinutes = allMainActivityPomodoroMinutes;
    }

    public static class ChartActivityViewHolder extends RecyclerView.ViewHolder{
        private final TextView tv_graphActivityDetailNo;
        private final TextView tv_graphActivityDetailName;
        private final TextView tv_graphActivityDetailHours;
        private final TextView tv_graphActivityDetailPercentage;

        public ChartActivityViewHolder(@NonNull @NotNull View view) {
            super(view);

            tv_graphActivityDetailNo = view.findViewById(R.id.tv_graphActivityDetailNo);
            tv_graphActivityDetailName = view.findViewById(R.id.tv_graphActivityDetailName);
            tv_graphActivityDetailHours = view.findViewById(R.id.tv_graphActivityDetailHours);
            tv_graphActivityDetailPercentage = view.findViewById(R.id.tv_graphActivityDetailPercentage);
        }
    }

    @NonNull
    @NotNull
    @Override
    public ChartActivityViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rvlayout_graphactivity_details, parent, false);

        return new ChartActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull ChartActivityViewHolder holder, int position) {
        // Realm.getDefaultInstance() opens a reference on every bind; it is closed once the
        // activity row has been read.
        Realm realm = Realm.getDefaultInstance();

        // The position comes from the holder at bind time rather than from the position argument.
        // It serves as the list index and, plus one, as the displayed number, so position 0 shows
        // 1.
        int getAbsolutePosition = holder.getAbsoluteAdapterPosition();
        MainActivityGraphModel model = mainActivityGraphModelList.get(getAbsolutePosition);

        // Finds the activity by the ID held in the graph model. findFirst returns null when
        // nothing matches, and then the number, name and badge are not set in this bind.
        MainPomoActivityModel activityModel = realm.where(MainPomoActivityModel.class)
                .equalTo("_mainPomoActivity_ID", model.getMainActivityGraph_mainPomoID())
                .findFirst();

        if (activityModel != null){
            updateLinearLayoutWithSelectedColor(activityModel.get_mainPomoActivity_selectedColor(), holder);

            holder.tv_graphActivityDetailNo.setText(String.valueOf(getAbsolutePosition+1));
            holder.tv_graphActivityDetailName.setText(activityModel.get_mainPomoActivity_name());
        }
        // Closing here is only correct because the managed activity object is no longer read after
        // this point.
        realm.close();

        // A value of 125 minutes splits into 2 hours and 5 minutes, giving "2 hours 5 minutes "
        // with the plural strings. Each unit is added only when nonzero, and exactly 1 uses the
        // singular string. So 60 gives only the hour part, and 0 leaves the time text empty after
        // the label.
        long totalMinutes = model.getMainActivityGraph_activityTotalPomodoroMinutes();
        int totalHrs = (int) (totalMinutes / 60);
        int totalMin = (int) (totalMinutes % 60);

        String totalHrsMin = "";
        if (totalHrs == 1){
            totalHrsMin = totalHrs + " " + activity.getString(R.string.singular_hour) + " ";
        }else if (totalHrs > 1){
            totalHrsMin = totalHrs + " " + activity.getString(R.string.plural_hours) + " ";
        }
        if (totalMin == 1){
            totalHrsMin = totalHrsMin + totalMin + " " + activity.getString(R.string.singular_minute) + " ";
        }else if (totalMin > 1){
            totalHrsMin = totalHrsMin + totalMin + " " + activity.getString(R.string.plural_minutes) + " ";
        }

        String totalActivityPomodoroInfo = activity.getString(R.string.activity_total) + ": " + totalHrsMin;
        holder.tv_graphActivityDetailHours.setText(totalActivityPomodoroInfo);

        // Guards the division; a zero overall total goes to the else branch and shows 0%.
        if (allMainActivityPomodoroMinutes != 0){
            // Multiplying by 100 before the long division keeps whole-percent precision. The
            // result truncates, so 45 of 180 minutes gives 25 and 1 of 3 gives 33, and row
            // percentages can add up to less than 100.
            int percentageActivityPomodoro = (int) ((totalMinutes) * 100 / allMainActivityPomodoroMinutes);

            String totalActivityPomodoroPercentage = activity.getString(R.string.activity_percentage) + ": " + percentageActivityPomodoro + "%";
            holder.tv_graphActivityDetailPercentage.setText(totalActivityPomodoroPercentage);

        }else {
            String totalActivityPomodoroPercentage = activity.getString(R.string.activity_percentage) + ": " + 0 + "%";
            holder.tv_graphActivityDetailPercentage.setText(totalActivityPomodoroPercentage);
        }
    }

    /**
     * Maps each of the ten color codes checked below to its numbered badge drawable. Any other
     * value falls back to the first drawable, and Objects.equals lets a null color reach that
     * fallback without throwing.
     */
    private void updateLinearLayoutWithSelectedColor(String selectColor, @NotNull ChartActivityViewHolder holder){
        int drawable;

        if (Objects.equals(selectColor, "#135196")){
            //Deep Sky Blue
            drawable = R.drawable.night_background_rvlayout_graph_no01;
        } else if (Objects.equals(selectColor, "#AD8024")){
            //Golden Rod
            drawable = R.drawable.night_background_rvlayout_graph_no02;
        } else if (Objects.equals(selectColor, "#463C7D")){
            //Blue Violet
            drawable = R.drawable.night_background_rvlayout_graph_no03;
        } else if (Objects.equals(selectColor, "#964B19")){
            //Sienna
            drawable = R.drawable.night_background_rvlayout_graph_no04;
        } else if (Objects.equals(selectColor, "#00805A")){
            //Teal
            drawable = R.drawable.night_background_rvlayout_graph_no05;
        } else if (Objects.equals(selectColor, "#CE594E")){
            //Rustic Red
            drawable = R.drawable.night_background_rvlayout_graph_no06;
        } else if (Objects.equals(selectColor, "#AE264A")){
            //Crimson
            drawable = R.drawable.night_background_rvlayout_graph_no07;
        } else if (Objects.equals(selectColor, "#425779")){
            //Steel Blue
            drawable = R.drawable.night_background_rvlayout_graph_no08;
        } else if (Objects.equals(selectColor, "#6F346E")){
            //Byzantine
            drawable = R.drawable.night_background_rvlayout_graph_no09;
        } else if(Objects.equals(selectColor, "#196A80")){
            //Dark Cyan
            drawable = R.drawable.night_background_rvlayout_graph_no10;
        } else {
            drawable = R.drawable.night_background_rvlayout_graph_no01;
        }

        holder.tv_graphActivityDetailNo.setBackground(AppCompatResources.getDrawable(activity, drawable));
    }

    @Override
    public int getItemCount() {
        // The row count follows the graph model list, not the number of activities stored in
        // Realm.
        return mainActivityGraphModelList.size();
    }
}
