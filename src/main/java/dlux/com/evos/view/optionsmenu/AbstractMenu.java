/*
 * Base class for the side navigation menu. It builds a fixed list of nine top-level items whose
 * list index equals their ItemType position, and shows them in an ExpandableListView through
 * MenuExpandableAdapter. Tapping a group or child runs that item's listener, refreshes, keeps the
 * group expanded and closes the menu. Subclasses decide how open, close and isOpen work. subscribe
 * connects the received-preferences, orders and messages streams on the main thread to update the
 * SOS caption and badge counters. Every change to the item list is followed by
 * notifyDataSetChanged so the list redraws.
 */
package dlux.com.evos.view.optionsmenu;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import dlux.com.evos.R;
import dlux.com.evos.interfaces.IObserverContainer;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.impl.SocketWriter;
import dlux.com.evos.network.tx.models.TEmptyModel;
import dlux.com.evos.storage.ReceivedPreferences;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.storage.model.Message;
import dlux.com.evos.storage.model.Messages;
import dlux.com.evos.storage.model.Orders;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.ui.IStyleable;
import dlux.com.evos.ui.UIUtils;
import dlux.com.evos.util.EventReporter;
import dlux.com.evos.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class AbstractMenu extends FrameLayout implements IObserverContainer, IStyleable {

    /**
     * Each position is used directly as an index into menuItems, so it must match the order in
     * which loadMenuItems adds the items.
     */
    public enum ItemType {
        HOME(0),
        ORDERS(1),
        MESSAGES(2),
        MAP(3),
        TAXIMETER(4),
        OTHER(5),
        SOS(6),
        SETTINGS(7),
        EXIT(8);

        public int position;

        ItemType(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    public interface ChildListener {
        void onClick();
    }

    /**
     * loadMenuItems replaces this list, and the adapter is then built on the same list object, so
     * changes made here through MenuItem setters show up in the adapter.
     */
    public ArrayList<MenuItem> menuItems = new ArrayList<>();
    public EventReporter eventReporter;

    public ExpandableListView elv;
    public final MenuExpandableAdapter menuExpandableAdapter;

    public AbstractMenu(Context context) {
        this(context, null);
    }

    public AbstractMenu(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // This must come before the adapter is built at the lines below. loadMenuItems swaps in a
        // new list, so an adapter created earlier would keep the empty initial one.
        loadMenuItems(context);

        LayoutInflater.from(context).inflate(R.layout.menu_view, this);

        elv = findViewById(R.id.elv);
        menuExpandableAdapter = new MenuExpandableAdapter(context, menuItems);
        elv.setAdapter(menuExpandableAdapter);

        // Returning true consumes the click, so the list does not toggle the group itself. Instead
        // it is expanded explicitly, which keeps any children visible after the tap.
        elv.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            menuItems.get(groupPosition).getListener().onClick();
            menuExpandableAdapter.notifyDataSetChanged();
            elv.expandGroup(groupPosition);

            close();
            return true;
        });

        // Child taps look up the child by group and child index and run that child's own listener,
        // not the parent's.
        elv.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            getChild(groupPosition, childPosition).getListener().onClick();
            menuExpandableAdapter.notifyDataSetChanged();
            elv.expandGroup(groupPosition);
            close();
            return true;
        });
    }

    private List<MenuItem> getChildren(int groupPosition) {
        return menuItems.get(groupPosition).getChildren();
    }

    private void loadMenuItems(Context context) {
        // The capacity of 9 matches the nine ItemType constants, which hold positions 0 through 8.
        ArrayList<MenuItem> result = new ArrayList<>(9);

        result.add(new MenuItem(context.getString(R.string.options_menu_home), R.drawable.ic_sidebar_home, ItemType.HOME.getPosition(), () -> Navigator.toHome(context)));
        result.add(new MenuItem(context.getString(R.string.my_orders), R.drawable.ic_sidebar_orders, ItemType.ORDERS.getPosition(), () -> Navigator.toOrders(context)));
        result.add(new MenuItem(context.getString(R.string.options_menu_messages), R.drawable.ic_sidebar_massages, ItemType.MESSAGES.getPosition(), () -> Navigator.toMessages(context)));
        result.add(new MenuItem(context.getString(R.string.options_menu_gps_maps), R.drawable.ic_sidebar_map, ItemType.MAP.getPosition(), () -> {
            EventReporter.reportMapAction("SideMenuGPSMapButton");
            Navigator.toMap(context);
        }));
        result.add(new MenuItem(context.getString(R.string.options_menu_taximeter), R.drawable.ic_sidebar_taximeter, ItemType.TAXIMETER.getPosition(), () -> Navigator.toTaximeter(context)));
        result.add(new MenuItem(context.getString(R.string.options_menu_other), R.drawable.ic_sidebar_extras, ItemType.OTHER.getPosition(), () ->  Navigator.toOtherFunctions(context) ));
        // SOS caption is filled in later from the received preferences
        result.add(new MenuItem("", R.drawable.ic_sidebar_baykal, ItemType.SOS.getPosition(), () -> callSOS(context)));

        result.add(new MenuItem(context.getString(R.string.options_menu_settings), R.drawable.ic_sidebar_settings, ItemType.SETTINGS.getPosition(), () ->  Navigator.toSettings(context) ));
        result.add(new MenuItem(context.getString(R.string.options_menu_exit), R.drawable.ic_sidebar_exit, ItemType.EXIT.getPosition(), () ->  Navigator.toExit(context) ));

        // The list now holds items at indices 0 to 8 in ItemType order, which the counter and
        // caption updates rely on.
        menuItems = result;
    }

    public void expand() {
        UIUtils.expandAllGroupsInExpandableListView(elv);
    }

    /**
     * Builds a non-cancelable confirmation dialog from the SOS caption in the received
     * preferences. For a caption "SOS", the title and positive button read "SOS!" and the message
     * is the localized prefix string, a space, then "SOS!". Only the positive button queues the
     * signal request; the negative button just cancels the dialog.
     */
    public static void callSOS(Context context) {
        String message;
        ReceivedPreferences receivedPreferences = NetService.getPreferencesManager().getReceivedPreferences();
        String sosCaption = receivedPreferences.getSosCaption();
        message = sosCaption + "!";

        String title = message;
        message = context.getString(R.string.if_test_attack) + " " + message;


        View sosView = LayoutInflater.from(context).inflate(R.layout.sos_view, null, false);
        TextView tvTitle = sosView.findViewById(R.id.tv_title);
        TextView tvMessage = sosView.findViewById(R.id.tv_message);
        ViewHelper.mountTextView(tvTitle);
        ViewHelper.mountTextView(tvMessage);

        tvTitle.setText(title);
        tvMessage.setText(message);
        AlertDialog.Builder adb = new AlertDialog.Builder(context);

        adb.setView(sosView);

        // With cancel disabled, back or an outside touch cannot dismiss the dialog, so the user
        // must pick one of the two buttons.
        adb.setCancelable(false);

        // 29 is the request code of the SOS signal
        adb.setPositiveButton(title, (dialog, id) -> {
            SocketWriter.addRequest(new TEmptyModel(29));
        });
        adb.setNegativeButton(R.string.no, (dialog, id) -> {
            dialog.cancel();
        });
        // The inverse background is forced only for the light theme.
        adb.setInverseBackgroundForced(!Settings.isThemeDark());
        adb.show();
    }

    /**
     * Stores the given list itself as the group's children, then expands the group so the new
     * children are visible.
     */
    public void addChildren(int groupPosition, List<MenuItem> items) {
        menuExpandableAdapter.getGroup(groupPosition).setChildren(items);
        menuExpandableAdapter.notifyDataSetChanged();
        elv.expandGroup(groupPosition);
    }

    /**
     * Returns true only when the menu was open and has just been closed, so a caller can tell
     * whether the event was handled.
     */
    public boolean closeIfOpen() {
        if(isOpen()) {close(); return true;} else return false;
    }

    /**
     * The item's position is treated as a child slot. With 2 children, position 1 replaces the
     * second child, while position 5 is appended at index 2, so the index then differs from the
     * position.
     */
    public void addOrSetChild(int groupPosition, MenuItem item) {
        if(getChildren(groupPosition).size() > item.getPosition()) {
            getChildren(groupPosition).set(item.getPosition(),item);
        } else {
            getChildren(groupPosition).add(item);
        }
        menuExpandableAdapter.notifyDataSetChanged();
    }

    public void flip() {
        if (isOpen())
            close();
        else
            open();
    }

    public MenuItem getChild(int groupPosition, int childPosition) {
        return menuItems.get(groupPosition).getChildren().get(childPosition);
    }

    /**
     * A childPosition at or past the end of the list is ignored instead of removed.
     */
    public void removeChild(int groupPosition, int childPosition) {
        if(menuItems.get(groupPosition).getChildren().size() > childPosition) {
            menuItems.get(groupPosition).getChildren().remove(childPosition);
            menuExpandableAdapter.notifyDataSetChanged();
        }
    }

    public abstract void open();

    public abstract void close();

    public abstract boolean isOpen();

    @Override
    public void applyStyle() {
        // Re-binding every row makes the adapter read the current text size from Settings again.
        menuExpandableAdapter.notifyDataSetChanged();
    }


    //----------------------------------------------------observers----------------------------------------------------------------------------//
    @Override
    public void subscribe(DataSubjects dataSubject, CompositeSubscription compositeSubscription) {
        // Every preferences emission rewrites the SOS caption, which starts out empty. observeOn
        // moves the update to the main thread, where the adapter may be notified.
        compositeSubscription.add(NetService.getPreferencesManager().getReceivedPreferencesObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(preferences -> {
            menuItems.get(ItemType.SOS.getPosition()).setCaption(preferences.getSosCaption());
            menuExpandableAdapter.notifyDataSetChanged();
        }));
        compositeSubscription.add(dataSubject.getOrdersObservable()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onOrdersCountUpdate));
        compositeSubscription.add(dataSubject.getMessagesObservable()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onMessagesCountUpdate));
    }

    private void onOrdersCountUpdate(Orders items) {
        // The orders badge shows the number of orders in the latest emission; total is left
        // unchanged.
        menuItems.get(ItemType.ORDERS.getPosition()).setCounter(items.getItems().size());
        menuExpandableAdapter.notifyDataSetChanged();
    }

    /**
     * The counter gets the undelivered messages and the total gets all messages. For 5 messages
     * with 2 undelivered, the counter is 2 and the total is 5, and the adapter shows both with a
     * divider.
     */
    private void onMessagesCountUpdate(Messages items) {
        int notDeliveredCount = 0;
        for(Message message : items.getItems()){
            if(!message.isDelivered()) notDeliveredCount++;
        }

        menuItems.get(ItemType.MESSAGES.getPosition()).setCounter(notDeliveredCount);
        menuItems.get(ItemType.MESSAGES.getPosition()).setTotal(items.getItems().size());
        menuExpandableAdapter.notifyDataSetChanged();
    }
}
