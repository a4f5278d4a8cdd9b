/*
 * Shows programs by name and category and supports a live text filter. The constructor copies the
 * caller's list into programList, which is what the rows display, and also keeps a reference to
 * the caller's list as the full set that filter searches. filter rebuilds programList from that
 * full set and refreshes the view, while getView reuses recycled rows through a ViewHolder.
 */
package torravel.learnjava.adapter;

import torravel.learnjava.R;
import torravel.learnjava.model.Program;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter used in activities/fragments to show the list of programs
 */
public class ProgramListAdapter extends BaseAdapter {
    /**
     * Holds the rows currently shown; filter and dataAdded change this list, not the caller's.
     */
    private List<Program> programList = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * The caller's unfiltered list, used as the source each time filter runs.
     */
    private ArrayList<Program> programArrayList;

    public ProgramListAdapter(Context context, ArrayList<Program> programList) {
        this.programList.addAll(programList);
        inflater = LayoutInflater.from(context);
        programArrayList = programList;
    }

    @Override
    public int getCount() {
        return programList.size();
    }

    @Override
    public Program getItem(int i) {
        return programList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Adds only to the displayed list, not to the full list, so the next filter call drops it. No
     * refresh is triggered here, so the caller must notify the adapter itself.
     */
    public void dataAdded(Program p) {
        programList.add(p);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_program, parent, false);
            holder.name = convertView.findViewById(R.id.program_name);
            holder.categoryLabel = convertView.findViewById(R.id.labelProgramCategory);
            holder.category = convertView.findViewById(R.id.program_category);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(programList.get(position).name);
        holder.categoryLabel.setText(R.string.category_label);
        holder.category.setText(programList.get(position).type);
        return convertView;
    }

    /**
     * Matching ignores case and checks whether the text appears in the name or the type; an empty
     * query restores every program. For example, "arr" matches a program named "Array Sort" of any
     * type.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        programList.clear();
        if (charText.length() == 0) {
            programList.addAll(programArrayList);
        } else {
            for (Program program : programArrayList) {
                if (program.name.toLowerCase(Locale.getDefault()).contains(charText) || program.type.toLowerCase(Locale.getDefault()).contains(charText)) {
                    programList.add(program);
                }
            }
        }
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView name;
        TextView categoryLabel;
        TextView category;
    }

}
