/*
 * Builds the dashboard grid. onCreate inflates dashboard_main and gives its RecyclerView a
 * ColumnGridLayoutManager sized by the dashboard_column_count resource, together with an adapter
 * over getActivityClassNames(). For each entry the adapter resolves an activity in this package
 * through PackageManager and shows that activity's manifest label and icon. Tapping a tile starts
 * that activity with an explicit intent.
 */
package com.sydedex.advancenenglishgrammarrulesnew;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Base of the dashboard: a column grid with one tile per section of getActivityClassNames(),
 * titled and drawn as the manifest gives the section's activity; a tap opens it.
 */
public abstract class AndromoRecyclerActivity extends AppCompatActivity {
    public abstract String[] getActivityClassNames();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_main);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this,
                getResources().getInteger(R.integer.dashboard_column_count)));
        // The class names are read once at creation, so the tile count stays fixed for the life of
        // the screen.
        recyclerView.setAdapter(new SectionAdapter(getActivityClassNames()));
    }

    /**
     * Holds the names array and no other state; the tile count equals the array length.
     */
    private final class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] classNames;

        SectionAdapter(String[] classNames) {
            this.classNames = classNames;
        }

        @Override
        public int getItemCount() {
            return classNames.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself, while parent
            // still supplies layout params for the item's root.
            View itemView = getLayoutInflater().inflate(R.layout.dashboard_item, parent, false);
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Entries name activities as package name, a dot, then the entry.
            final ComponentName component = new ComponentName(getPackageName(),
                    getPackageName() + "." + classNames[position]);
            TextView titleView = holder.itemView.findViewById(R.id.title);
            ImageView iconView = holder.itemView.findViewById(R.id.icon);
            PackageManager packageManager = getPackageManager();
            try {
                // Flag 0 requests no extra metadata; the lookup is only needed for the manifest
                // label and icon.
                ActivityInfo info = packageManager.getActivityInfo(component, 0);
                titleView.setText(info.loadLabel(packageManager));
                iconView.setImageDrawable(info.loadIcon(packageManager));
            } catch (PackageManager.NameNotFoundException e) {
                // When the manifest has no such activity, the raw entry becomes the title and no
                // icon is set. A tap still tries to start the component.
                titleView.setText(classNames[position]);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The explicit component means no intent resolution happens. DashboardTest
                    // checks that tapping the first tile starts Html111658.
                    startActivity(new Intent().setComponent(component));
                }
            });
        }
    }
}
