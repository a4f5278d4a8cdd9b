/*
 * Fills a list with one card per previous paper, showing a fixed icon, the paper's name and "Class
 * " followed by its p_class value. It holds the list object passed to the constructor, so the
 * count and rows follow that list, and getView reuses recycled rows through a ViewHolder stored in
 * the row's tag.
 */
package torravel.learnjava.adapter;

import torravel.learnjava.R;
import torravel.learnjava.model.PrevPapers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter used in activities/fragments to show the list of previous papers
 */
public class PapersListAdapter extends BaseAdapter {
    private ArrayList<PrevPapers> papersList;
    private LayoutInflater inflater;

    public PapersListAdapter(Context context, ArrayList<PrevPapers> listPrevPapers) {
        papersList = listPrevPapers;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return papersList.size();
    }

    @Override
    public PrevPapers getItem(int i) {
        return papersList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position is used as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and their views looked up once; recycled rows get their cached
        // holder back from the tag and skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.prev_papers_card, parent, false);
            holder.thumb = convertView.findViewById(R.id.thumbnail);
            holder.name = convertView.findViewById(R.id.titile);
            holder.p_class = convertView.findViewById(R.id.paperclass);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.thumb.setImageResource(R.drawable.ic_solved_paper);
        holder.name.setText(papersList.get(position).name);
        // The prefix is added in code, so a p_class of 10 shows as "Class 10".
        holder.p_class.setText("Class " + papersList.get(position).p_class);
        return convertView;
    }

    private class ViewHolder {
        TextView name;
        TextView p_class;
        ImageView thumb;
    }

}
