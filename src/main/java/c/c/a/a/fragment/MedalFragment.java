/*
 * Shows one category of medals in a grid: the constructor builds a reordered copy of the given
 * list, onCreateView sets the category title and a finished/total count and hands the copy to
 * MedalGridAdapter, and grid taps open a MedalDialog for medals in status 0 or 2. The category
 * index picks the title from titleResIds, so it must be 0 to 3.
 */
package c.c.a.a.fragment;

import android.app.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.bbqj.walk.fun.tool.health.R;
import com.walker.app.core.adapter.MedalGridAdapter;
import com.walker.app.core.model.MedalInfo;
import com.walker.app.core.dialog.MedalDialog;

import java.util.ArrayList;
import java.util.List;

public class MedalFragment extends Fragment implements AdapterView.OnItemClickListener {

    public MedalGridAdapter adapter;
    public int medalType;


    /**
     * Indexed by medalType in onCreateView; any type outside 0 to 3 raises
     * ArrayIndexOutOfBoundsException.
     */
    public int[] titleResIds = new int[]{
            R.string.medal_first,
            R.string.medal_continuity,
            R.string.medal_cumulative,
            R.string.medal_complete
    };
    public TextView titleText;
    public TextView medalCountText;
    public GridView medalGrid;
    /**
     * The reordered copy from the constructor, shared by the adapter, the count and the click
     * handler, so a grid position maps directly to a list index.
     */
    public List<MedalInfo> medals;
    /**
     * The last tapped cell and its index are kept in public fields; the dialog also receives this
     * fragment.
     */
    public View selectedView;
    public int selectedPosition;


    @SuppressLint("ValidFragment")
    public MedalFragment(int medalType, List<MedalInfo> medals) {
        this.medalType = medalType;

        // Walks the input in order and, for each leading medal whose label has the form name,N,
        // puts a relabeled copy at index N-1 of the new list; the loop stops at the first label
        // without a comma. For example, label "Steps,3" puts a medal labeled "Steps" with position
        // 2 at index 2, replacing what was there. N must be a number from 1 to the list size, or
        // parseInt or set throws; the input list and its objects are not modified.
        List<MedalInfo> medalsCopy = new ArrayList<>(medals);
        for (MedalInfo medalInfo : medals) {
            if (medalInfo.label.contains(",")) {
                MedalInfo newMedalInfo = new MedalInfo();
                String[] parts = medalInfo.label.split(",");
                // A label such as "a," splits into a single part, because split drops trailing
                // empty strings, so it is left as is.
                if (parts.length > 1) {
                    newMedalInfo.label = parts[0];
                    newMedalInfo.status = medalInfo.status;
                    newMedalInfo.content = medalInfo.content;
                    newMedalInfo.target = medalInfo.target;
                    newMedalInfo.icon = medalInfo.icon;
                    newMedalInfo.id = medalInfo.id;
                    newMedalInfo.position = Integer.parseInt(parts[1]) - 1;
                    medalsCopy.set(Integer.parseInt(parts[1]) - 1, newMedalInfo);
                }
            } else {
                break;
            }
        }


        this.medals = medalsCopy;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the XML root are not applied.
        View view = inflater.inflate(R.layout.fragment_medal, null);

        titleText = view.findViewById(R.id.medal_content);
        medalCountText = view.findViewById(R.id.medal_medal_num);
        medalGrid = view.findViewById(R.id.medal_grid);

        titleText.setText(titleResIds[medalType]);

        // Status 2 counts as finished; with 3 finished out of 8 the text reads 3/8, with the 3 in
        // the accent color.
        int finishedCount = 0;
        for (MedalInfo medal : medals) {
            if (medal.status == 2) {
                finishedCount++;
            }
        }
        String str = "<font color=" + getActivity().getResources().getColor(R.color.color_FFFF6D03) + ">" + finishedCount + "</font>" +
                "/" + medals.size();
       medalCountText.setText(Html.fromHtml(str));

        adapter=new MedalGridAdapter(getContext(), medalType,medals);
        medalGrid.setAdapter(adapter);
       medalGrid.setOnItemClickListener(this);

        return view;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedView = view;
        selectedPosition = position;
        MedalInfo medalInfo=medals.get(position);
        // Statuses 0 and 2 both open the same dialog with mode 0; any other status, such as 1,
        // opens nothing.
        switch (medalInfo.status){
            case 0:
                MedalDialog medalDialog=new MedalDialog(getActivity(),this,medalInfo,0);
                medalDialog.show();
                break;
            case 2:
                Log.d("TAG", "onItemClick: " );
                MedalDialog medalShareDialog=new MedalDialog(getActivity(),this,medalInfo,0);
                medalShareDialog.show();
                break;
        }
    }
}
