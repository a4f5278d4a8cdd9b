package torravel.learnjava.adapter;

import torravel.learnjava.R;
import torravel.learnjava.model.Score;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter used on the score board to show each high score with its rank
 */
public class ScoreListAdapter extends BaseAdapter {
    /**
     * Held by reference; the caller sorts it and calls notifyDataSetChanged.
     */
    private ArrayList<Score> scoreList;
    private LayoutInflater inflater;

    public ScoreListAdapter(Context context, ArrayList<Score> scoreList) {
        this.scoreList = scoreList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return scoreList.size();
    }

    @Override
    public Score getItem(int i) {
        return scoreList.get(i);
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
            convertView = inflater.inflate(R.layout.list_item_score, parent, false);
            holder.rank = convertView.findViewById(R.id.score_rank);
            holder.name = convertView.findViewById(R.id.score_name);
            holder.score = convertView.findViewById(R.id.score_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.rank.setText((position + 1) + ".");
        holder.name.setText(scoreList.get(position).name);
        holder.score.setText(String.valueOf(scoreList.get(position).score));
        return convertView;
    }

    private class ViewHolder {
        TextView rank;
        TextView name;
        TextView score;
    }

}
