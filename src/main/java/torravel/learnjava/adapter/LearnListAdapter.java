package torravel.learnjava.adapter;

import torravel.learnjava.R;
import torravel.learnjava.model.Learn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter used by the Learn grid to show each section's picture over its name
 */
public class LearnListAdapter extends BaseAdapter {
    private ArrayList<Learn> learnList;
    private LayoutInflater inflater;

    public LearnListAdapter(Context context, ArrayList<Learn> learnList) {
        this.learnList = learnList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return learnList.size();
    }

    @Override
    public Learn getItem(int i) {
        return learnList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_learn, parent, false);
            holder.thumb = convertView.findViewById(R.id.learn_thumb);
            holder.name = convertView.findViewById(R.id.learn_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.thumb.setImageResource(learnList.get(position).thumb);
        holder.name.setText(learnList.get(position).name);
        return convertView;
    }

    private class ViewHolder {
        TextView name;
        ImageView thumb;
    }

}
