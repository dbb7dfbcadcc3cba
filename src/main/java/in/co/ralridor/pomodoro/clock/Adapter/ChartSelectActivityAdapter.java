/*
 * Shows every activity as a colored row with a checkbox that records whether the activity is
 * included in the chart. Binding reads the name, color and chart flag from the in-memory list.
 * Clicking the checkbox looks the activity up again in Realm by its ID, writes the new flag in a
 * transaction, and asks the list to rebind that row. Each bind opens a Realm instance, and that
 * row's click listener captures it for both the query and the write. The isCheck and model fields
 * carry the click's checkbox state and the fetched row into the transaction callback.
 */
package in.co.ralridor.pomodoro.clock.Adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.checkbox.MaterialCheckBox;

import org.jetbrains.annotations.NotNull;

import in.co.ralridor.pomodoro.clock.Model.MainPomoActivityModel;
import in.co.ralridor.pomodoro.clock.R;

import io.realm.Realm;

import java.util.List;
import java.util.Objects;

public class ChartSelectActivityAdapter extends RecyclerView.Adapter<ChartSelectActivityAdapter.ChartSelectActivityViewHolder>{
    private final List<MainPomoActivityModel> mainPomoActivityModelList;
    private final Activity activity;
    /**
     * Checkbox state read on click and then applied inside the transaction.
     */
    private boolean isCheck;
    /**
     * Activity row fetched from Realm on the latest click; the local variable named model in
     * onBindViewHolder hides it, hence the qualified access below.
     */
    private MainPomoActivityModel model;

    public ChartSelectActivityAdapter(List<MainPomoActivityModel> mainPomoActivityModelList, Activity activity){
        this.mainPomoActivityModelList = mainPomoActivityModelList;
        this.activity = activity;
    }

    public static class ChartSelectActivityViewHolder extends RecyclerView.ViewHolder{
        private final LinearLayout ll_chartSelectActivity;
        private final MaterialCheckBox cb_chartSelectActivityCheck;
        private final TextView tv_chartSelectActivityName;

        public ChartSelectActivityViewHolder(@NonNull @NotNull View view) {
            super(view);

            ll_chartSelectActivity = view.findViewById(R.id.ll_chartSelectActivity);
            cb_chartSelectActivityCheck = view.findViewById(R.id.cb_chartSelectActivityCheck);
            tv_chartSelectActivityName = view.findViewById(R.id.tv_chartSelectActivityName);
        }
    }

    @NonNull
    @NotNull
    @Override
    public ChartSelectActivityViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rvlayout_chart_selectactivity, parent, false);

        return new ChartSelectActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull ChartSelectActivityViewHolder holder, int position) {
        Realm realm = Realm.getDefaultInstance();

        int getAbsolutePosition = holder.getAbsoluteAdapterPosition();
        // Binding uses the list's object, while a click re-reads the row from Realm, so the two
        // can differ until the list itself is refreshed.
        MainPomoActivityModel model = mainPomoActivityModelList.get(getAbsolutePosition);

        updateLinearLayoutWithSelectedColor(model.get_mainPomoActivity_selectedColor(), holder);
        holder.tv_chartSelectActivityName.setText(model.get_mainPomoActivity_name());
        // A white tint is applied on every bind so the box shows against the colored background.
        holder.cb_chartSelectActivityCheck.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(activity.getResources(), R.color.white, null)));
        // The checked state comes from the stored flag, so the rebind after a click shows the
        // value that was written.
        holder.cb_chartSelectActivityCheck.setChecked(model.is_mainPomoActivity_createChart());

        // Each bind sets a new listener, replacing the one from a recycled holder's earlier bind,
        // so a click acts on the row currently shown.
        holder.cb_chartSelectActivityCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read again at click time because the row may have moved since it
                // was bound.
                int getAbsolutePosition = holder.getAbsoluteAdapterPosition();
                MainPomoActivityModel model = mainPomoActivityModelList.get(getAbsolutePosition);

                isCheck = holder.cb_chartSelectActivityCheck.isChecked();

                // Queries by activity ID instead of reusing the list item, so the write targets
                // the object fetched from the captured Realm; findFirst gives null when the ID has
                // no row.
                ChartSelectActivityAdapter.this.model = realm.where(MainPomoActivityModel.class)
                        .equalTo("_mainPomoActivity_ID", model.get_mainPomoActivity_ID())
                        .findFirst();

                // executeTransaction runs the write on this thread and commits it, or cancels it
                // if execute throws.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull @NotNull Realm realm) {
                        // The flag is set on the fetched object first; copyToRealmOrUpdate then
                        // writes that object back through the transaction's Realm.
                        ChartSelectActivityAdapter.this.model.set_mainPomoActivity_createChart(isCheck);
                        realm.copyToRealmOrUpdate(ChartSelectActivityAdapter.this.model);
                    }
                });
                // Triggers a rebind of this row so the checkbox is redrawn from its bound item.
                notifyItemChanged(getAbsolutePosition);
            }
        });
    }

    /**
     * Maps the ten color codes checked below to numbered button backgrounds, with the first one as
     * the fallback for unknown or null values. The same drawable is applied to both the row and
     * the checkbox.
     */
    private void updateLinearLayoutWithSelectedColor(String selectColor, @NotNull ChartSelectActivityViewHolder holder){
        int drawable;

        if (Objects.equals(selectColor, "#135196")){
            //Deep Sky Blue
            drawable = R.drawable.night_background_dialog_selectcolor_button01;
        } else if (Objects.equals(selectColor, "#AD8024")){
            //Golden Rod
            drawable = R.drawable.night_background_dialog_selectcolor_button02;
        } else if (Objects.equals(selectColor, "#463C7D")){
            //Blue Violet
            drawable = R.drawable.night_background_dialog_selectcolor_button03;
        } else if (Objects.equals(selectColor, "#964B19")){
            //Sienna
            drawable = R.drawable.night_background_dialog_selectcolor_button04;
        } else if (Objects.equals(selectColor, "#00805A")){
            //Teal
            drawable = R.drawable.night_background_dialog_selectcolor_button05;
        } else if (Objects.equals(selectColor, "#CE594E")){
            //Rustic Red
            drawable = R.drawable.night_background_dialog_selectcolor_button06;
        } else if (Objects.equals(selectColor, "#AE264A")){
            //Crimson
            drawable = R.drawable.night_background_dialog_selectcolor_button07;
        } else if (Objects.equals(selectColor, "#425779")){
            //Steel Blue
            drawable = R.drawable.night_background_dialog_selectcolor_button08;
        } else if (Objects.equals(selectColor, "#6F346E")){
            //Byzantine
            drawable = R.drawable.night_background_dialog_selectcolor_button09;
        } else if(Objects.equals(selectColor, "#196A80")){
            //Dark Cyan
            drawable = R.drawable.night_background_dialog_selectcolor_button10;
        } else {
            drawable = R.drawable.night_background_dialog_selectcolor_button01;
        }

        holder.ll_chartSelectActivity.setBackground(AppCompatResources.getDrawable(activity, drawable));
        holder.cb_chartSelectActivityCheck.setBackground(AppCompatResources.getDrawable(activity, drawable));
    }

    @Override
    public int getItemCount() {
        // The row count follows the list given to the constructor.
        return mainPomoActivityModelList.size();
    }
}
