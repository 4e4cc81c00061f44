/*
 * Lists only the bought packages of the profession whose id is saved under "ProfessionId" in
 * preferences. Construction inflates the layout and binds an adapter to a list owned by this view,
 * then chains two loads: the profession, then its packages, of which those with a non-null bought
 * value are appended to the list. A tapped row is reported to the listener as id, name and bought
 * flag; if no bought package is found, onNoPackages is called.
 */
package com.bellenor.component.ui.fragment.Profession;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bellenor.api.impl.ProfessionStore;
import com.bellenor.app.R;
import com.bellenor.bean.ProfessionModel;
import com.bellenor.bean.ProfessionPackageModel;
import com.bellenor.common.ErrorCallback;
import com.bellenor.component.ui.adapter.ProfessionPackageAdapter;
import com.bellenor.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Profession package selector
 *
 */
public class SelectPackageView extends RelativeLayout {


    /**
     * Kept so getProfession can reach preferences after construction.
     */
    private Context context;

    ListView packageListView;
    ProfessionPackageAdapter packageAdapter;
    ProfessionStore professionManager;
    ProfessionModel profession;
    List<ProfessionPackageModel> packages;
    /**
     * Optional; every use is null-checked.
     */
    PackageSelectListener listener;


    public SelectPackageView(Context context, PackageSelectListener listener) {
        this(context, null, listener);
    }

    public SelectPackageView(Context context, AttributeSet attrs, PackageSelectListener listener) {
        super(context, attrs);
        // Set before initView, because initView starts the loads whose callback may call
        // onNoPackages.
        this.listener = listener;
        initView(context);
    }

    public interface PackageSelectListener {

        void onPackageSelected(int id, String name, boolean bought);

        void onNoPackages();

    }

    private void initView(Context context) {
        this.context = context;
        packageListView =
                (ListView) LayoutInflater.from(context).inflate(R.layout.view_living_select_package, this).findViewById(R.id.listview);
        professionManager = new ProfessionStore();
        packages = new ArrayList<>();

        // The adapter holds packages itself, so loadPackages only appends to it and notifies.
        packageAdapter = new ProfessionPackageAdapter(context, packages);
        packageListView.setAdapter(packageAdapter);
        getProfession();

        packageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    ProfessionPackageModel model =
                            (ProfessionPackageModel) packageAdapter.getItem(position);
                    // Only packages with a non-null bought value are added, so the flag passed
                    // here is true for every row.
                    listener.onPackageSelected(model.getId(), model.getName(), model.getBought() != null);
                }
            }


        });

    }


    /**
     * Runs only from getProfession's success callback; failures are silently ignored.
     */
    private void loadPackages(ProfessionModel profession) {
        professionManager.loadPackages(profession.getId(), new ErrorCallback() {
            @Override
            public void onError(String err) {
                if (err == null) {
                    for (ProfessionPackageModel pkg : professionManager.getPackages()) {
                        if (pkg.getBought() != null) {
                            packages.add(pkg);
                        }
                    }
                    // For example, if the store returns four packages and none is bought, the list
                    // stays empty, the listener hears onNoPackages, and the adapter is still
                    // notified.
                    if (packages.size() == 0 && listener != null) {
                        listener.onNoPackages();
                    }
                    packageAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    private void getProfession() {
        professionManager.loadProfession(
                PrefsHelper.getInstance(context).getInt("ProfessionId", 0), new ErrorCallback() {
                    @Override
                    public void onError(String err) {
                        if (err == null) {
                            profession = professionManager.getProfession();
                            loadPackages(profession);
                        }
                    }
                });
    }

}
