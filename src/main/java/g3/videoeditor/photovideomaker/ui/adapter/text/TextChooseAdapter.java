/*
 * Lists DecorText entries by their text in a RecyclerView and highlights the chosen one. Selection
 * is stored on the items themselves through their selector flag. setSelectedPosition clears every
 * flag, sets the one at the given index and refreshes the whole list, and each bind shows the
 * highlight view only for the flagged item.
 */
package g3.videoeditor.photovideomaker.ui.adapter.text;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.recycler.BaseViewHolder;
import app.recycler.ClickableAdapter;

import butterknife.BindView;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.model.DecorText;

import java.util.List;

public class TextChooseAdapter extends ClickableAdapter<DecorText, TextChooseAdapter.TextChooseHolder> {

    public TextChooseAdapter(Activity activity, List<DecorText> items) {
        super(activity, items);
    }

    @NonNull
    @Override
    public TextChooseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextChooseHolder(inflater.inflate(R.layout.item_choose_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TextChooseHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(items.get(position));
        // INVISIBLE rather than GONE keeps the highlight's space in the layout when the item is
        // unselected.
        int visible = items.get(position).isSelector() ? View.VISIBLE : View.INVISIBLE;
        holder.viewBG.setVisibility(visible);
    }

    public class TextChooseHolder extends BaseViewHolder<DecorText> {

        @BindView(R.id.txt_name_text_edit)
        TextView txtNameTextEdit;
        @BindView(R.id.view_check_text)
        View viewCheckText;
        @BindView(R.id.view_line_sticker_choosed)
        View viewBG;

        public TextChooseHolder(View itemView) {
            super(itemView);
        }

        public void bind(DecorText editText) {
            txtNameTextEdit.setText(editText.getText());
        }

    }


    public void setSelectedPosition(int i) {
        for (DecorText item : items) {
           item.setSelector(false);
        }
        // An index at or past the end leaves every item unselected and requests no refresh.
        if (items != null && items.size() > 0 && items.size() > i) {
            items.get(i).setSelector(true);
            notifyDataSetChanged();
        }
    }
}
