/*
 * Shows log lines in a list, either as plain text coloured by an error marker or as HTML built
 * from a parsed frame, and tracks highlighted rows so the user can step between them. While
 * binding, the adapter notes the first line containing "Shutting down", colours each row, and
 * records which highlighted row was bound last. getPrevHighlight and getNextHighlight step from
 * that record.
 */
package adapter;

import android.graphics.Color;
import android.text.Html;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbetec.wellness.R;
import calbetec.util.HexUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class LogAdapter2 extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Holds the position of the first bound line that contains "Shutting down". It is -1 until
     * such a line is seen and is reset whenever new data replaces the list.
     */
    public int firstErrorPosition = -1;
    public List<Integer> highlightPositions = new ArrayList<>();
    public boolean htmlMode;
    public int highlightIndex;
    public LogAdapter2(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    public void setNewInstance(List<String> newData) {
        super.setNewInstance(newData);
        firstErrorPosition = -1;
    }

    @Override
    public void convert(BaseViewHolder holder, String s) {
        // Header rows are subtracted so the position matches an index in the data and in
        // highlightPositions.
        int position = holder.getLayoutPosition() - getHeaderLayoutCount();
        if(firstErrorPosition == -1 && s.contains("Shutting down")) firstErrorPosition = position;
        if(!htmlMode){
            holder.setText(R.id.log_tv, s);
            // In plain mode, rows from the marker line onward are red; if no marker has been
            // found, every row is white.
            holder.setTextColor(R.id.log_tv, position >= firstErrorPosition && firstErrorPosition !=-1 ? Color.RED : Color.WHITE);
        }else{
            TextView tv = holder.getView(R.id.log_tv);
            tv.setText(Html.fromHtml(toHtml(s)));
        }
        int indexOf = highlightPositions.indexOf(position);
        holder.setBackgroundColor(R.id.log_tv, indexOf!=-1 ? Color.BLUE : Color.TRANSPARENT);
        if(indexOf!=-1){
            highlightIndex = indexOf;
        }

    }

    /**
     * Parses the text after the last colon as space-separated fields: time, command, a length in
     * hex, that many payload bytes, then trailing info. For example, "t1 05 02 AA BB ok" gives
     * command 05, length 2, payload AA BB and info ok. If the text has fewer fields than the
     * length calls for, array indexing throws.
     */
    public final String toHtml(String s) {
        String substring = s.substring(s.lastIndexOf(":") + 1);
        substring = substring.trim();
        String[] split = substring.split(" ");
        String time = "<font color=\'#ffffff\'>"+split[0]+"</font>";
        String cmd = "<b><font color=\'#ffff00\'>"+split[1]+"</font></b>";
        String len="<b><font color=\'#04e7d8\'>"+split[2]+"</font></b>";

        int len_curr = HexUtils.parseHexByte(split[2]) & 0xff;
//        data
        String paydata = "";
        int count = 0;
        int color_i=0;

        // A command 0E payload is shown in groups of three bytes with alternating colours. On a
        // received line, if the second byte of a group starts with 0, that first digit gets its
        // own colour.
        boolean isIAM = split[1].equals("0E");
        boolean read = s.contains("recive");
        if(!isIAM) {
            for (int i = 3; i < 3 + len_curr; i++) {
                paydata+=split[i]+" ";
            }
            paydata = "<font color=\'#0cd709\'>"+paydata+"</font>";
        }else{
            // bytes are grouped in threes; a group is only appended once it is complete
            String group = "";
            for(int i=3;i<3+len_curr;i++){
                group+=( read && count==1 && split[i].startsWith("0") ? ("<font color=\'#f56b6b\'>"+ split[i].charAt(0)+"</font><font color=\'"+(color_i%2==0 ? "#0cd709" : "#abeeab")+"\'>"+ split[i].charAt(1)) :
                        ("<font color=\'"+(color_i%2==0 ? "#0cd709" : "#abeeab")+"\'>"+ split[i]))+"</font>"+" ";

                count++;
                // With a length of 4, one full group is shown and the fourth byte is dropped; a
                // length of 1 shows its single byte.
                if(count==3 || len_curr==1){
                    count = 0;
                    paydata += group;
                    group = "";
                    color_i++;
                }
            }
        }

        String info = "";
        for(int i=3+len_curr;i<split.length;i++){
            info += split[i]+" ";
        }
        info = "<font color=\'#ffffff\'>"+info+"</font>";

        // The prefix label depends on whether the line contains "write".
        String dir = "<font color=\'#8f8f8f\'>"+(s.contains("write")?"写":"回")+"</font> ";
        String dst = dir + time+" "+cmd+" "+len+" "+paydata+" "+info;
        return dst;
    }

    public int getPrevHighlight(){
        // The index is clamped to the list size before stepping back. With positions [4, 9, 15],
        // index 1 gives 4 and index 0 gives -1.
        int prev = Math.min(highlightIndex, highlightPositions.size()) - 1;
        return prev >=0 ? highlightPositions.get(prev) : -1;
    }

    public int getNextHighlight(){
        // With the same positions, index 1 gives 15 and index 2 gives -1.
        return highlightIndex+1 < highlightPositions.size() ? highlightPositions.get(highlightIndex + 1) : -1;
    }

    public void setHtmlMode(boolean htmlMode) {
        this.htmlMode = htmlMode;
    }

    public void setHighlightPositions(List<Integer> positions) {
        this.highlightPositions = positions;
    }
}
