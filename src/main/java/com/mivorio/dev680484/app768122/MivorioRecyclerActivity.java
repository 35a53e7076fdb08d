/*
 * Dashboard base: onCreate sets a two-column request on a grid and fills it with one entry per
 * name in dashboard_activity_names. Each entry resolves its name in the app's package to a
 * manifest activity for its label and, when tapped, goes through ActivityStarter so an
 * interstitial may show first. The same name list is the section list for Up, so the dashboard's
 * index is the position of its own class in it.
 */
package com.mivorio.dev680484.app768122;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A grid of the app's sections, each labelled with its screen's label from the manifest. Tapping
 * one opens that screen through ActivityStarter.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    /**
     * One shared gate; asked with the key "none", the dashboard is always allowed.
     */
    private static MivorioActivity.ActivityGate activityGate = new MivorioActivity.ActivityGate();

    /** The sections, as class names in the app's package. */
    public String[] getActivityNames() {
        return getResources().getStringArray(R.array.dashboard_activity_names);
    }

    @Override
    public String[] getActivityClasses() {
        return getActivityNames();
    }

    @Override
    protected boolean isHomeScreen() {
        return true;
    }

    @Override
    protected String getActivityType() {
        return "Dashboard";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean checkActivityGate() {
        return activityGate.isAllowed(this, "none");
    }

    @Override
    protected void setActivityContentView() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate has set the layout, so the support action bar exists; as a
        // home screen it gets no Up arrow.
        setupActionBar();
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new SectionAdapter(getActivityNames()));
    }

    final class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] names;

        SectionAdapter(String[] names) {
            this.names = names;
        }

        @Override
        public int getItemCount() {
            return names.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_entry, parent, false);
            // ViewHolder is abstract, hence the empty anonymous subclass; the entry layout's root
            // is cast to TextView when bound.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A name such as Gallery135334 becomes the component package + ".Gallery135334".
            final ComponentName component = new ComponentName(getPackageName(), getPackageName() + "." + names[position]);
            TextView label = (TextView) holder.itemView;
            try {
                label.setText(getPackageManager().getActivityInfo(component, 0).loadLabel(getPackageManager()));
            } catch (PackageManager.NameNotFoundException e) {
                // When no such activity is in the manifest, the raw name is shown instead of a
                // label.
                label.setText(names[position]);
            }
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each bind replaces the listener, so a recycled entry opens the component of
                    // its current position.
                    ActivityStarter.start(MivorioRecyclerActivity.this, new Intent().setComponent(component));
                }
            });
        }
    }
}
