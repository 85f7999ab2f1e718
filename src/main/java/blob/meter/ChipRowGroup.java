/*
 * Builds a stack of option rows for one channel. bind reads the channel's option source and splits
 * the options into groups of 4, 8 or 16, depending on how many there are. It then fills one pooled
 * ChipRowPage per group with bound buttons and a heading. onBoundsChanged hands every page the
 * shared layout context and stacks the visible pages with a gap, sizing them by the context's
 * orientation. Each page owns sixteen buttons, lays out the first columns of them, and turns a tap
 * into the option id under the release point. The page reports that id with the channel index to
 * this group, which relays it to its own listener.
 */
package blob.meter;

import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.base.DragListener;
import blob.base.OptionSelectListener;
import blob.base.TapListener;
import blob.clrouting.Callback;
import blob.mixer20.ChannelController;
import blob.chart.Chart;
import blob.touch.SwipeView;
import blob.layout6.CompositeLayout;
import blob.layout6.Group;
import blob.layout.LayoutContext;
import blob.layout6.SpacedLayout;
import blob.options.Option;
import blob.options.OptionButton;
import blob.options.ToggleControl;
import blob.util.ObservableRegistry;
import blob.effect.Effect;
import blob.stage.ScreenManager;
import blob.source.OptionSource;
import blob.channel.Channel;
import blob.aqo.MainThreadTask;
import blob.act.TextLabel;
import blob.widget.ActorPool;

import java.util.ArrayList;
import java.util.List;

/** A component which generates and populates its slaved components
 * upon binding. */
public final class ChipRowGroup extends Effect implements OptionSelectListener, ObservableRegistry
{

    public ChipRowGroup(final ScreenManager c) {
        super(c);
    }

    @Override
    public final void onBoundsChanged() {

        final LayoutContext layoutTask;
        // The context is stored into every page in the loop below, visible or not;
        // ChipRowPage.onBoundsChanged reads its vertical flag and builds its button group from it.
        layoutTask = layoutContext();

        final SpacedLayout spacedLayout;
        spacedLayout=
                layoutTask.spaced(
                        1,2, Dimens.gap);
        spacedLayout.sizeMode= 1;
        /* Below:
         *  Add the rows to the layout. */
        for(final ChipRowPage w: pages.items) {
            /* Only visible rows are laid out. */
            w.pageState = layoutTask;

            // Invisible pages are not added, so they take no space in the stack.
            if (w.isVisible()) {
                // In a vertical context each page gets a fixed height of one button row plus its
                // heading; otherwise it gets a fixed column width.
                if (layoutTask.vertical) {
                    w.setHeight(Dimens.rowHeight + Dimens.labelHeight);
                } else {
                    w.setWidth(Dimens.columnWidth);
                }

                spacedLayout.addChild(w);
            }
        }

        // Lays the added pages out across the whole of this group's bounds.
        spacedLayout.getLayout().layout(
                boundsX, boundsY, boundsWidth, boundsHeight );

    }

    /**
     * Pages call this with the channel index as sourceID and the chosen option id; the pair is
     * passed on unchanged, and dropped when no listener is set.
     */
    @Override
    public final void onSelected(int sourceID, int selectedIndex) {
        if (this.listener != null) {
            this.listener.onSelected(sourceID, selectedIndex);
        }
    }

    /**
     * Makes a new page whose selections come back through this group's onSelected, and attaches it
     * as a child of this group.
     */
    @Override
    public final Object get() {
        final ChipRowPage row;
        row = new ChipRowPage(context);
        /* Sets the listener */
        row.listener= this;

        this.addChild(row);
        return row;
    }

    /**
     * Receives the channel index and option id pairs relayed from the pages; may be null.
     */
    public OptionSelectListener listener;

    /** stored list of widgets holding the options */
    private final ActorPool<ChipRowPage> pages
            = new ActorPool<>(this);


    public final void bind(final Channel cn,
                           final ChannelController<?> controller) {
        new MainThreadTask(() -> {
            final OptionSource model = cn.optionSource;
            // A channel without an option source disables the whole group and leaves the existing
            // pages as they are.
            if (model == null) {
                this.setEnabled(false);
                return;
            }

            this.setEnabled(true);

            /* Collect the options */
            final Option[] allOptions;
            allOptions = model.options(controller);

            /* more options get more buttons per row */
            int columns = 16;
            // Picks the row width from the option count: 10 options give 4 columns, 20 give 8 and
            // 40 give 16, which matches the sixteen buttons each page owns.
            if (allOptions.length <= 16) {
                columns = 4;
            } else if (allOptions.length <= 32) {
                columns = 8;
            }

            final List<? extends blob.channel.Channel.ChannelSlice<?>> itemGroups;

            // Groups the option entries into slices for rows of the chosen width; each slice fills
            // one page.
            itemGroups= blob.channel.Channel.partition(
                    OptionSource.entries(allOptions, controller),
                    columns);

            /* One row per group; the buttons are bound again
             * and the unused ones are hidden.
             */

            final List<ChipRowPage> freePages = pages.freeFrom(itemGroups.size());

            { int affectedRows;

                // p picks the free page that matches each slice in turn.
                int p=0;
                for (final blob.channel.Channel.ChannelSlice<?> na: itemGroups)
                {

                    final ChipRowPage aPage = freePages.get(p++);
                    // The page lays out this many of its buttons in its next onBoundsChanged; the
                    // selectedIndex set below becomes the first argument of every selection the
                    // page reports.
                    aPage.columns = columns;

                    /* pass the owner indicator */
                    aPage.selectedIndex = cn.position.index;

                     /* pass text used as heading */
                    aPage.itemSet.setText( na.describe() );

                    // j counts the buttons bound so far on this page; k is the index into
                    // allOptions of the next option, taken from the segment's row offset.
                    int j =0, k;

                    /* for each segment */
                    for(final blob.channel.Channel.Segment n: na.segments) {

                        // Binds one button per option in the segment; e.g. a segment with row 8
                        // and length 3 binds options 8, 9 and 10 to the next three buttons.
                        for(int i=0; i<n.length; i+=1) {
                            final OptionButton x;
                            k = n.row +i;
                            x = aPage.items.get(j);
                            
                            x.bind(controller, allOptions[k]);
                            j+=1;
                        }
                        // Stops taking further segments once every button of the page has been
                        // bound.
                        if (j>= aPage.items.size()) {
                            break;
                        }
                    }

                    // Buttons after the last bound one are disabled, so a reused page shows no
                    // options left from an earlier bind; e.g. 10 bound buttons leave buttons 10 to
                    // 15 disabled.
                    affectedRows = j;
                    for(;affectedRows<aPage.items.size(); affectedRows+=1) {
                        final OptionButton b;
                        b = aPage.items.get(affectedRows);
                        b.setEnabled(false);
                    }

                    aPage.setEnabled(true);
                }
            }

        }).postAndWait();
    }

    /** Container for option item controls.
     * A Grouped collection. */
    public static final class ChipRowPage extends Effect implements Attachable, Callback<Object>, DragListener, TapListener {
        /** Heading */
        final TextLabel itemSet;
        /** store widget list */
        final List<OptionButton> items
                = new ArrayList<>();

        /**
         * Builds the fixed parts once: the gesture area, the heading and sixteen small buttons
         * whose toggle controls report to this page. bind only rebinds or disables these buttons.
         */
        public ChipRowPage(ScreenManager a) {
            super(a);

            gestureHandler.dragSpeed= 1;

            // The gesture chart is a child and joins the heading and the button group in the
            // composite layout.
            addChild(this.gesture);

            itemSet = new TextLabel(a, "", 0, 0);

            addChild(itemSet);

            // Always sixteen buttons, the largest column count bind chooses.
            for(int i=0; i<16; i+=1) {
                ToggleControl util;
                util =  new ToggleControl(a);
                /* route events to this row */
                util.listener =this;

                OptionButton b = new OptionButton(a, util);
                b.styleName = "small";

                addChild(b);
                items.add(b);
            }
        }

        /** Number of items displayed in this group */
        int columns=16;

        /**
         * Channel position index set by bind; sent as the first argument of onSelected.
         */
        int selectedIndex;

        /**
         * Layout context set by ChipRowGroup.onBoundsChanged; it must be set before this page's
         * onBoundsChanged, which reads it without a null check.
         */
        LayoutContext pageState;

       /* Lays out the heading, the background and the buttons. */
        @Override
        public final void onBoundsChanged() {

            final boolean compactable;
            // Horizontal contexts switch each toggle control to layout mode 1, vertical ones to
            // mode 0.
            compactable = ! pageState.vertical;

            final Group inner
                = pageState.group(
                    2
            );

            /* Put items together to form a Table */
            for(int i=0; i<columns; i+=1) {
                final OptionButton aButton;
                aButton = items.get(i);
            ToggleControl item2;
            item2 = (ToggleControl)aButton.control;
                item2.setLayout(0, compactable
                        ? 1
                        : 0);

                inner.add(aButton, 1);
            }

            // Combines the heading, the gesture area and the button group into one layout over the
            // page's bounds.
            final CompositeLayout layout
                    = new
                    CompositeLayout(itemSet, gesture, inner.getLayout());

            layout.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
        }

        /**
         * Reimplementation for controlling event propagation.
         * This control is intended as a container,
         * not a target of the events.
         * @param screenX pointing device location x
         * @param screenY pointing device location y
         * @param pointer pointer index
         * @param button the index for multiple buttons of a touch/mouse device
         * @return return true if the event is processed
         */
        @Override
public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
            // Children get the press first; when consumeEvents is set their answer is final,
            // otherwise the press also goes to the base handling.
            boolean flagReturn = dispatchTouchDown(screenX, screenY, pointer, button);
            if (consumeEvents) {
                return flagReturn;
            }
            return super.touchDown(screenX, screenY, pointer, button);
        }

        /** Reimplementation for controlling event propagation. */
        @Override
public final boolean touchDragged(int screenX, int screenY, int pointer) {
            dispatchTouchDragged(screenX, screenY, pointer);
            // Drags and releases are always reported as handled, whether or not the base class saw
            // them.
            boolean flagReturn = true;
            if (consumeEvents) {
                return flagReturn;
            }
            super.touchDragged(screenX, screenY, pointer);
            return true;
        }

        /** Reimplementation for controlling event propagation. */
        @Override
public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
            dispatchTouchUp(screenX, screenY, pointer, button);
            boolean flagReturn = true;
            if (consumeEvents) {
                return flagReturn;
            }
            super.touchUp(screenX, screenY, pointer, button);
            return true;
        }

        /** Forwards the touch to the gesture handler. */
        @Override
public final boolean touchDown(final float screenX, final float screenY, int pointer) {
            // Claims every press so the gesture handler can follow the drag and release that come
            // after it.
            gestureHandler.onTouchDown(screenX, screenY, pointer);
            return true;
        }
        
                @Override
public final void touchDragged(float x, float y) {
            this.gestureHandler.hitTest(x, y);
        }

        private float touchX, touchY;
        
                @Override
public final void touchUp(final float x, final float y, final int s) {
            // Stores the release point offset by the page's origin; onClick tests these
            // coordinates against each button with containsPoint.
            this.touchX = boundsX+x;
            this.touchY = boundsY+y;
            // A tap sets pendingClick; with consumeEvents on, the release fires onClick instead of
            // releasing the gesture handler, and clears the flag so one tap gives one click.
            if (this.pendingClick) {
                if (this.consumeEvents) {
                    this.pendingClick = false;
                    this.onClick(0);
                    return;
                }
            }
            this.gestureHandler.release();
        }

        /** Reports the option under the last touch position to the listener. */
        @Override
public final void onClick(int button) {

            // With no listener the click is dropped.
            if (listener != null) {

                int selected =0;
                boolean flagActed=false;
                // Scans the buttons in order and stops at the first invisible one.
                for(int i=0; i< items.size(); i+=1) {
                    OptionButton b = items.get(i);
                    if (!b.isVisible()) {
                        break;
                    }


                    b.isInteractive();
                    if (b.containsPoint(
                            touchX, touchY )) {

                        selected = b.optionId;
                        flagActed = true;
                        break;
                    }
                }

                /* fall back to the first option */
                if (
                        !flagActed) {
                    // When the release hit no button, the first button's option is reported if it
                    // is visible, otherwise option 0; e.g. a release between buttons reports the
                    // first option.
                    OptionButton b = items.get(0);
                    if (b.isVisible()) {
                        selected = b.optionId;
                    }
                }
                // Reports the channel index set by bind together with the chosen option id.
                this.listener.onSelected(selectedIndex, selected);
            }
        }
        
        private final Chart gesture = new Chart(context);

        private final SwipeView gestureHandler = new SwipeView(this, this, this, null, this);
        private boolean consumeEvents;
        /** Receives the selected option. */
        OptionSelectListener listener;
        private boolean pendingClick;

        @Override
public final void onTap(float x) {
            // Only marks the click; touchUp fires it on release.
            this.pendingClick= true;
        }

        @Override
public final void call(int index, Object value) {
            
        }

        @Override
public final void onLongClick(int button) {

            // A long press cancels the gesture handler.
            this.gestureHandler.cancel();
        }
    }

}
