/*
 * Shows ThemeManager's theme list in a RecyclerView, each row a colour swatch, the theme name and
 * a tick. The adapter is an inner class so a row tap can call the activity's onThemeClick, which
 * stores the theme through ThemeManager, sets RESULT_OK and finishes; this screen never applies
 * the theme itself. Backing out leaves the default RESULT_CANCELED, so nothing changes.
 */
package com.welrilia.email.ui.theme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.BaseActivity;

import java.util.List;

import model.AppTheme;
import theme.ThemeManager;

/**
 * Lists the app themes, the current one ticked. A tap saves the choice and closes the screen;
 * MainActivity (request 112) then applies it.
 */
public class ThemeStoreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_store);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setTitle(R.string.title_themes);

        RecyclerView rvThemes = findViewById(R.id.rv_themes);
        rvThemes.setLayoutManager(new LinearLayoutManager(this));
        rvThemes.setAdapter(new ThemeAdapter(ThemeManager.getInstance().getThemes()));
    }

    private void onThemeClick(AppTheme theme) {
        // Stored before the result is set, so MainActivity reads the new theme when RESULT_OK
        // arrives.
        ThemeManager.getInstance().setCurrentTheme(theme);
        setResult(RESULT_OK);
        finish();
    }

    private class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeHolder> {

        /**
         * ThemeManager's list as given; rows follow its order and size.
         */
        private final List<AppTheme> themes;

        ThemeAdapter(List<AppTheme> themes) {
            this.themes = themes;
        }

        @NonNull
        @Override
        public ThemeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ThemeHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_theme, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ThemeHolder holder, int position) {
            AppTheme theme = themes.get(position);
            // The swatch shows the theme's primary colour, resolved against this activity's
            // context.
            holder.colorView.setBackgroundColor(ContextCompat.getColor(ThemeStoreActivity.this, theme.getPrimaryColorRes()));
            holder.tvName.setText(theme.getNameRes());
            // Themes are told apart by their colour, as MainActivity does.
            boolean current = ThemeManager.getCurrentTheme().getBackgroundRes() == theme.getBackgroundRes();
            // INVISIBLE rather than GONE keeps the tick's space, so the row keeps the same layout
            // whether ticked or not.
            holder.imgSelected.setVisibility(current ? View.VISIBLE : View.INVISIBLE);
            // The listener is set again on each bind, so a recycled row always selects the theme
            // it now shows.
            holder.itemView.setOnClickListener(v -> onThemeClick(theme));
        }

        @Override
        public int getItemCount() {
            return themes.size();
        }

        /**
         * Looks up its views once per row, so binding only sets values.
         */
        class ThemeHolder extends RecyclerView.ViewHolder {
            final View colorView;
            final TextView tvName;
            final ImageView imgSelected;

            ThemeHolder(View itemView) {
                super(itemView);
                colorView = itemView.findViewById(R.id.view_theme_color);
                tvName = itemView.findViewById(R.id.tv_theme_name);
                imgSelected = itemView.findViewById(R.id.img_theme_selected);
            }
        }
    }
}
