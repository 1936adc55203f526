/*
 * Lists language names in a RecyclerView and checks the one saved in AppSettings. Tapping a row
 * saves that language and restarts MainActivity in a fresh task. Each bind reads the stored
 * setting again, so the check mark follows whatever is saved.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.green.network.R;
import com.caldador.network.activity.MainActivity;

public class LanguageAdapter extends RecyclerView.Adapter {
    private Context context;
    private final String simpleName;
    private LayoutInflater inflater;
    private String[] languages;


    public LanguageAdapter(Context context, String[] languages) {
        simpleName = this.getClass().getSimpleName();
        this.languages = languages;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyler_item_language, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LanguageViewHolder viewholder = (LanguageViewHolder) holder;
        final String language = languages[position];
        viewholder.languageName.setText(language);
        // Read from AppSettings on every bind rather than cached in the adapter.
        String currentLanguage = AppSettings.getInstance(context).getLanguage();
        // A stored value of "default" checks the first row. Otherwise the row whose name equals
        // the stored value is checked, and every other row is unchecked.
        if ("default".equals(currentLanguage) && position == 0) {
            viewholder.checkBox.setImageResource(R.drawable.checkbox_checked);
        } else if (currentLanguage.equals(language)) {
            viewholder.checkBox.setImageResource(R.drawable.checkbox_checked);
        } else {
            viewholder.checkBox.setImageResource(R.drawable.checkbox_unchecked);
        }
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the name shown in this row. NEW_TASK with CLEAR_TASK then finishes the
                // task's existing activities and starts MainActivity as its only one; NEW_TASK
                // also lets the start succeed from a non-activity context.
                AppSettings.getInstance(context).setLanguage(language);
                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return languages.length;
    }

    static class LanguageViewHolder extends RecyclerView.ViewHolder {
        TextView languageName;
        ImageView checkBox;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            checkBox = (ImageView) itemView.findViewById(R.id.imageview_check);
            languageName = (TextView) itemView.findViewById(R.id.textview_language);
        }

    }
}
