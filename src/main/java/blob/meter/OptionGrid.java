package blob.meter;

import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.base.DragListener;
import blob.base.OptionSelectListener;
import blob.base.TapListener;
import blob.clrouting.Callback;
import blob.mixer20.ChannelController;
import blob.touch.SwipeView;
import blob.layout6.Group;
import blob.options.Option;
import blob.options.OptionButton;
import blob.options.ToggleControl;
import blob.util.ObservableRegistry;
import blob.effect.Effect;
import blob.stage.ScreenManager;
import blob.source.OptionSource;
import blob.channel.Channel;
import blob.widget.ActorPool;
import blob.widget.Widget;

import java.util.List;

/** A list view of an action select which presents its options
 * to the user as toggle button widgets.
 */
public final class OptionGrid extends Effect implements
        Attachable, Callback<Object>, DragListener, TapListener,
        OptionButton.Callback, ObservableRegistry {

    /**
     * The layout mode is fixed at 0 for the lifetime of the grid.
     */
    public OptionGrid(ScreenManager a, final ItemFactory factory) {
        super(a);
        this.itemFactory = factory;
        this.layoutMode = 0;
        gesture.dragSpeed= 1;
    }

    /* Position of the last touch release */
    private float touchX, touchY;

    /** if true, the options always use the two-column arrangement.
     * */
    public boolean collapsed = false;
    /** set when the buttons are too small; non-primary options are then hidden */
    private boolean compact;
    public boolean consumeEvents = false;

    private final ItemFactory itemFactory;
    /** Pool of the option buttons */
    private final ActorPool<OptionButton> itemList = new ActorPool<>(this);
    /** user interaction handler */
    private final SwipeView gesture
               = new SwipeView(this, this, this, null, this);

    public String label = "";

    /** Number of options bound by the last call to bind. */
    private int itemCount;
    /** the channel which owns the options */
    private int selectedGroup;

    @ToggleControl.LayoutMode
    private final int layoutMode;

    /** Attaches an action model. The widget contents change according to the sources of actions.

     * @param action the action model for getting options
     * @param ctl    response for sending selections
     */
    public final void bind(Channel action, ChannelController<?> ctl) {
        // Rebinds the pooled buttons to the channel's options. The grid is disabled when there is
        // no option source or no options.
        OptionSource model = action.optionSource;

        /* If no options are specified, hide the widget */
        if (model == null) {
            setEnabled(false);
            return;
        }

        final Option[] keyValues = model.options(ctl);
        // The channel index is stored so that each later selection can be reported along with the
        // channel it belongs to.
        this.selectedGroup = action.position.index;

        /* Set number of buttons */
        this.itemCount = keyValues.length;
        if (itemCount==0) {
            setEnabled(false);
            return;
        }

        /* create the desired buttons */
        final List<OptionButton> list = itemList.freeFrom(itemCount);
        for (int i=0; i<itemCount; i+=1) {
            final OptionButton b = list.get(i);
            b.bind(ctl, keyValues[i]);
        }

        // A zero width means no layout has happened yet, and the first layout pass will place the
        // buttons.
        if (this.boundsWidth > 0) {
            /* the object already has a size, so lay it out now */
            onBoundsChanged();
        }
        setEnabled(true);
    }

        /**
         * In compact mode the primary flags decide which buttons are visible, so a changed option
         * can change the arrangement.
         */
        @Override
public final void onOptionChanged() { if (compact) onBoundsChanged(); }

    /** Moves the member widgets to the right positions and
     * sets their styles. The items are always laid out on a rectangular
     * grid.
     */
    @Override
    public final void onBoundsChanged() {

        final List<OptionButton> item = itemList.items;
        // This guard covers a layout pass that runs before bind has filled the pool.
        if (item.size() < itemCount)
            return;

        /* sets the presentation style */
        final boolean compactLayout =
                this.collapsed
                || this.boundsHeight>this.boundsWidth;

        {
            final int mode;
            mode = compactLayout?

                    1
                    : 0;

            for(int i=0; i<itemCount; i+=1) {
                final OptionButton item2;
                item2 = item.get(i);
                item2.setLayout(layoutMode, mode);
            }
        }

        /* if we have too many buttons for their sizes,
         set compact mode */
        final float avgSize;
        final float limit;
        limit = 5*Dimens.unit;

        // This is the space available to each button along the main axis. For example, a width of
        // 400 with 10 items gives 40 per item, and compact mode is set if 40 is less than 5 units.
        avgSize = (compactLayout?

                boundsHeight
                /itemCount :
                boundsWidth
                /itemCount);

        compact = avgSize < limit;

        /* arrange the items in pages of up to 8 */
        final int maxRows;
        // This counts pages of up to 8 items. For example, 17 items give 3 pages holding 8, 8 and
        // 1 items.
        maxRows = Math.max(0, (int)Math.ceil(itemCount/8f));

        final Group allPages;
        {

            final float bothSides;
            bothSides = 3*Dimens.unit;

            /* create the arrangement */
            allPages = new Group(
                    compactLayout? 2: 1
            );
            allPages.spacing = bothSides;
        }

        int itemIndex = 0;

        for(int r=0; r<maxRows; r+=1) {

            Group aPage =
                    new Group(compactLayout? 2: 1);

            final int rest = itemCount -itemIndex;
            final int itemsPerRow = Math.min(rest, 8);

            int visibleItemCount = 0;

            for(int c=0; c<itemsPerRow; c+=1) {
                final OptionButton item2;
                item2 = item.get(itemIndex);
                // Hidden secondary items still advance itemIndex, so the split into pages does not
                // depend on compact mode.
                if (compact && !item2.primary) {
                    /* a secondary option in compact mode is not laid out
                 and hidden */
                    item2.setEnabled(false);
                } else {
                    aPage.add(item2, 1);
                    item2.setEnabled(true);
                    visibleItemCount+=1;
                }
                itemIndex+=1;
            }

            /*  Add the page unless all of its children are hidden. */
            if (visibleItemCount != 0) {
                // Each page's weight is its number of visible items, so fuller pages get more
                // space.
                allPages.add(aPage.getLayout(), visibleItemCount);
            }
        }

        allPages.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }

    /** Set on a tap; the click is fired on the next touch up */
    private boolean pendingClick;

    /**
     * Reimplementation for controlling event propagation.
     * This control is intended as a container,
     * not a target of the events.
     *
     * @param x pointing device location x
     * @param y pointing device location y
     * @param p pointer index
     * @param button the index for multiple buttons of a touch/mouse device
     * @return return true if the event is processed
     */
    @Override
    public final boolean touchDown(final int x, final int y, final int p, final int button) {
        boolean flagReturn = dispatchPointerDown(x, y, p, button);
        if (consumeEvents) {
            return flagReturn;
        }
        return super.touchDown(x, y, p, button);
    }

    /** Reimplementation for controlling event propagation. */
    @Override
    public final boolean touchDragged(int x, int y, int sender) {
        boolean flagReturn = dispatchPointerDragged(x, y, sender);
        if (consumeEvents) {
            return flagReturn;
        }
        super.touchDragged(x, y, sender);
        return true;
    }

    /** Reimplementation for controlling event propagation. */
    @Override
    public final boolean touchUp(int x, int y, int sender, int button) {
        boolean flagReturn = dispatchPointerUp(x, y, sender, button);
        if (consumeEvents) {
            return flagReturn;
        }
        super.touchUp(x, y, sender, button);
        return true;
    }

    /** Hands a press to this grid's own handler; true when it takes it. */
    private boolean dispatchPointerDown(int x, int y, int pointer, int button) {
        return dispatchTouchDown(x, y, pointer, button);
    }

    /** Hands a drag to this grid's own handler, which always takes it. */
    private boolean dispatchPointerDragged(int x, int y, int pointer) {
        dispatchTouchDragged(x, y, pointer);
        return true;
    }

    /** Hands a release to this grid's own handler, which always takes it. */
    private boolean dispatchPointerUp(int x, int y, int pointer, int button) {
        dispatchTouchUp(x, y, pointer, button);
        return true;
    }

    /** Forwards the touch to the gesture handler. */
    @Override
    public final boolean touchDown(float screenX, float screenY, int pointer) {
        gesture.onTouchDown(screenX, screenY, pointer);
        return true;
    }
    
            @Override
public final void touchDragged(float x, float y) {
        this.gesture.hitTest(x, y);
    }
    
        /**
         * The release point is stored in parent coordinates so it can be tested against the
         * buttons' bounds in onClick.
         */
        @Override
public final void touchUp(final float screenX, final float screenY, final int pointer) {
            /* offset by this widget's position */
        this.touchX = boundsX+screenX;
        this.touchY = boundsY+screenY;
            // A pending tap fires the click only when consumeEvents is set. Otherwise the release
            // goes to the gesture handler.
            if (this.pendingClick) {
                if (this.consumeEvents) {
                    this.pendingClick = false;
                    this.onClick(0);
                    return;
                }
            }
            this.gesture.release();
        }

    /**
     * Finds the option under the last touch position
     * and reports it to the listener.
     */
        @Override
public final void onClick(final int s) {
            
            for(Widget child: this.children) {
                child.isInteractive();
            }

            if (listener != null) {
                int selectedOption;
                selectedOption = 0;
                
                final List<OptionButton> item = itemList.items;
                // If several buttons overlap, the last one containing the point wins. If none
                // contains it, option 0 is reported.
                for(int i=0; i<itemCount; i+=1) {
                    OptionButton button = item.get(i);

                    button.isInteractive();
                    if (button.containsPoint(touchX, touchY)) {
                        selectedOption = button.optionId;
                    }
                }

                listener.onSelected(this.selectedGroup, selectedOption);
            }
    }

    /** Set the pendingClick flag */
    @Override
    public final void onTap(float x) {
        pendingClick = true;
    }

    @Override
    public final void call(int index, Object value) { }

        @Override
public final void onLongClick(final int  s) {
        gesture.cancel();
    }



    /** Creates a pooled option button. */
    @Override
    public final Object get() {

        final ToggleControl control;
        control = itemFactory.create(context);

        final OptionButton button;
        button = new OptionButton(context, control);
        button.styleName = this.label;
        control.listener = this;
        button.callback = this;

        this.addChild(button);
        return button;
    }

    /** Receives the selected option. */
    public OptionSelectListener listener;

    /** Creates the control for each option button. */
    public static interface ItemFactory {

        /**
         * Create a new instance.
         *
         * @param a context object
         * @return new control
         */
        public ToggleControl create(ScreenManager a);
    }
}
