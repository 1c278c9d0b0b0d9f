/*
 * Shows the stored devices in a list and handles edit, delete and run actions on each row.
 * startRefresh loads all devices on a worker task and, on the activity's thread, builds a fresh
 * adapter wired to the three row callbacks. The list reloads when the view is created, when the
 * edit activity returns and after a delete. Running a device shows a progress dialog while WebApi
 * works and reports the result in a snackbar. Deleting asks for confirmation, then disables the
 * home-screen shortcut and removes the database row on a worker task.
 */
package elrilio.avior;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;

import elrilio.avior.api.WebApi;
import elrilio.avior.api.WebApiException;
import elrilio.avior.async.TaskFactory;
import elrilio.avior.persistence.AppDatabase;
import elrilio.avior.persistence.DeviceModel;
import elrilio.avior.view.DeviceModelAdapter;

import java.util.List;

public class DeviceListFragment extends LocaleAwareFragment {

    private ListView _devicesListView;

    public DeviceListFragment() {
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on any result code, including a cancelled edit, as long as the request code
        // matches.
        if (requestCode == Constants.AddDeviceActivityRequest) {
            startRefresh();
        }
    }

    /**
     * Blocks until the database is ready, so it runs only through TaskFactory.
     */
    @WorkerThread
    public List<DeviceModel> getDeviceListAsync()
    {
        AppDatabase db = AviorApplication.getDatabase(getActivity());
        return db.deviceDao().getAll();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        _devicesListView = view.findViewById(R.id.devicesLst);

        startRefresh();
    }

    private void startRefresh()
    {
        TaskFactory.run(this::getDeviceListAsync)
            .addOnCompleteListener(getActivity(), this::onDeviceListAvailable);
    }

    private void onDeviceListAvailable(Task<List<DeviceModel>> task)
    {
        // The old adapter is cleared first, so a failed load leaves the list empty rather than
        // showing stale rows.
        _devicesListView.setAdapter(null);

        try
        {
            // getResult throws when the load task failed, and the catch shows that exception's
            // message instead.
            DeviceModelAdapter adapter = new DeviceModelAdapter(getActivity(), task.getResult());
            adapter.setOnEditListener(this::onEditDevice);
            adapter.setOnDeletingListener(this::onDeletingDevice);
            adapter.setOnCommandListener(this::onDeviceCommand);

            _devicesListView.setAdapter(adapter);
        }
        catch (Exception e)
        {
            Snackbar.make(_devicesListView, e.getMessage(), Snackbar.LENGTH_LONG).show();
        }
    }

    private void onEditDevice(DeviceModel model)
    {
        Intent intent = new Intent(getActivity(), EditDeviceActivity.class);
        intent.putExtra("editDeviceId", model.Id);
        // The edit screen is started with the add-device request code, so its return triggers a
        // refresh in onActivityResult.
        startActivityForResult(intent, Constants.AddDeviceActivityRequest);
    }

    private void onDeviceCommandOk(Void dummy) {

        Snackbar.make(_devicesListView, getString(R.string.command_executed), Snackbar.LENGTH_SHORT).show();
    }

    private void onDeviceCommandError(@NonNull Exception e) {

        // WebApiException supplies its own localized text; any other exception shows its raw
        // message.
        String error = e.getMessage();
        if (e instanceof WebApiException) {
            WebApiException webApiException = (WebApiException) e;
            error = webApiException.getWebApiError(getContext());
        }

        Snackbar snackbar = Snackbar.make(_devicesListView, error, Snackbar.LENGTH_LONG);
        snackbar.setBackgroundTint(ContextCompat.getColor(getContext(), com.google.android.material.R.color.design_default_color_error))
                .setActionTextColor(ContextCompat.getColor(getContext(), R.color.white))
                .setTextColor(ContextCompat.getColor(getContext(), R.color.white))
                .show();
    }

    private void onDeviceCommand(DeviceModel model)
    {
        ProgressDialog progress = ProgressDialog.show(getActivity(), "",
                getActivity().getString(R.string.command_executing), true);

        Task<Void> task = WebApi.callDeviceAsync(model, getActivity());
        // The dismiss listener is not bound to the activity, so the dialog is closed on success or
        // failure.
        task.addOnCompleteListener(task1 -> progress.dismiss());
        task.addOnSuccessListener(getActivity(), this::onDeviceCommandOk);
        task.addOnFailureListener(getActivity(), this::onDeviceCommandError);
    }

    private void onDeletingDevice(DeviceModel model)
    {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext())
                .setTitle(model.Name)
                .setMessage(R.string.delete_device);

        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
            dialog.dismiss();
        });

        // Only the positive button deletes; the negative button just closes the dialog.
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
            dialog.dismiss();
            TaskFactory.run(this::deleteTask, model)
                    .addOnCompleteListener(getActivity(), this::afterDelete);
        });

        builder.show();
    }

    /**
     * Refreshes whether the delete succeeded or failed, so the list shows what the database
     * actually holds.
     */
    private void afterDelete(Task<Void> task)
    {
        startRefresh();
    }

    @WorkerThread
    private Void deleteTask(Object state)
    {
        DeviceModel device = (DeviceModel)state;

        // The shortcut is disabled before the row is deleted; both steps use the Id and Name held
        // by the passed model.
        AppLinks.disableLink(device, getActivity());

        AppDatabase db = AviorApplication.getDatabase(getActivity());
        db.deviceDao().delete(device);

        return null;
    }
}
