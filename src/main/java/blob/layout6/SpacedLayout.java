package blob.layout6;

import blob.annotation.ChildElement;
import blob.annotation.PropertyValue;
import blob.scene2.LayoutNode;
import blob.geometry.PointF;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Lays out children along a main axis; subclasses map the main and cross axes to x and y.
 */
public abstract class SpacedLayout extends LayoutBase
{
      protected PointF sizeHint = new PointF(0, 0);

      // Layout mode to place child elements in
      @LayoutMode
      public int layoutMode;

      // Child element distribution mode
      @Distribution
      public int distribution = GROW_EXTENT;

      // Layout's size mode
      @SizeMode
      public int sizeMode = FIT_EXTENT;

      // How to align child elements along the cross axis.
      @CrossAlignment
      public int crossAlignment = CROSS_ALIGN_CENTER;

      protected float spacing;

      // Children side by side in each row of a vertical list; 1 puts each child on its own row.
      public int columns = 1;

      public SpacedLayout(@LayoutMode int layoutMode,
                          float spacing)
      {
            this.layoutMode = layoutMode;
            this.spacing = spacing;
      }

      @PropertyValue
      public final void resetSpacing()
      {
            this.spacing = 0f;
      }

      public final void setSpacing(final float spacing)
      {
            this.spacing = spacing;
      }

      @ChildElement
      public final void addChild(final LayoutNode node)
      {
            children.add(node);
      }

      /**
       Adds a child element; the same as addChild.
       */
      public final void add(final LayoutNode node)
      {
            addChild(node);
      }

      /**
       Produce layout for child nodes.
       */
      @Override
      public final void layout(final float x, final float y,
               final float width, final float height)
      {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;

            final var self = this;
            final int childCount = children.size();

            // Parent size (might be constrained!)
            final float mainSize = self.getMainLength();
            final float itemSize = self.mainSizeOf(size);
            final float crossLen = self.getCrossLength();
            final float crossLen2 = self.crossSizeOf(size);

            // A size of -1 on an axis means the preferred size is the given space.
            final float PMIS =
                  itemSize == -1f ? mainSize : itemSize;
            final float PCLS =
                  crossLen2 == -1f ? crossLen : crossLen2;
            // A zero cross length falls back to the preferred cross size.
            final float CAX =
                  crossLen == 0f ? self.crossSizeOf(size) : crossLen;

            float mainScale = 1f; // Main scale
            float bonus = 0f; // Equal share of main extent
            float main_spacing = spacing; // Spacing along primary axis

            // Compute size of the wrapped extent
            Measure wrapped = new Measure();
            wrapped.mainExtent = self.mainSizeOf(size);
            wrapped.crossExtent = self.mainSizeOf(sizeHint);

            if(layoutMode == Distribute) {
                  switch(distribution) {
                        case GROW_EXTENT:
                              // Scales fixed sizes so they fill the space without the gaps. For
                              // example 3 children, spacing 10, 220 available and 110 preferred
                              // gives a scale of 2.
                              mainScale = (mainSize - main_spacing *
                                          (childCount - 1)) /
                                          (PMIS - main_spacing * (childCount - 1));
                              break;
                        case EQUAL_SPACING:
                              bonus = (Math.min(mainSize, PMIS) -
                                          main_spacing * (childCount - 1)) / childCount;
                              break;
                        default:
                              break;
                  }
            } else if(layoutMode == SpaceEvenly ||
                  PMIS > mainSize) {

                  // The free space is shared among the gaps, never below zero; a negative result
                  // means things do not fit.
                  main_spacing = Math.max(0f, spacing + (mainSize
                        - PMIS)
                        / (childCount - 1));

                  // One child has no gaps; this also replaces the infinity from dividing by zero.
                  if(childCount < 2) {
                        main_spacing = 0f;
                  }

                  wrapped = self.measure(main_spacing);

                  // Only when the gaps are used up are the children scaled to fit.
                  if(main_spacing == 0f) {
                        // Now scale down to fit
                        mainScale = mainSize / wrapped.mainExtent;
                  }
            }

            float u = self.getMainStart(),
                  v = self.getCrossStart();

            for(LayoutNode c : self.children) {
                  final var size = c.getSize();

                  // Apply main extent fitting
                  float mainExtent = 0f;
                  float crossExtent = 0f; // Cross extent

                  switch(self.distribution) {
                        case GROW_EXTENT:
                              if(self.mainSizeOf(size) == -1f) {
                                    // A child of unknown size takes what is left after the
                                    // fixed-size children and one gap.
                                    mainExtent = mainSize - wrapped.crossExtent -
                                          main_spacing;
                              } else {
                                    mainExtent = self.mainSizeOf(size)
                                          * mainScale;
                              }
                              break;
                        case EQUAL_SPACING:
                              mainExtent = bonus;
                              break;
                        default:
                              break;
                  }

                  // Apply cross extent fitting
                  switch(self.sizeMode) {
                        case FILL_EXTENT:
                              crossExtent = CAX;
                              break;
                        case FIT_EXTENT:
                              crossExtent = Math.min(CAX,
                                    self.crossSizeOf(size));
                              // A child of unknown cross size (-1) gets the full cross extent.
                              if(crossExtent == -1f) {
                                    crossExtent = CAX;
                              }
                              break;
                        case MAX_EXTENT:
                              // "Stretch maximum extent"
                              crossExtent = Math.min(CAX,
                                    PCLS);
                              break;
                  }

                  float v1 = v;

                  if(self.crossAlignment == CROSS_ALIGN_CENTER) {
                        v1 = v + (CAX - crossExtent) * 0.5f;
                  }

                  // Place component along main axis
                  self.placeChild(c, u, v1,
                        mainExtent, crossExtent);

                  // Translate by main extent
                  u += mainExtent + main_spacing;
            }

            float extent2 = CAX;
            float extent = mainSize;

            // In SpaceBetween the extent is the space actually used; other modes report the full
            // main length.
            if(self.layoutMode == SpaceBetween) {
                  extent = u - main_spacing - self.getMainStart();
            }
            self.setExtents(v, extent, extent2);
      }

      protected abstract Measure measure(float main_spacing);

      protected abstract void placeChild(
            LayoutNode child,
            float u,
            float v,
            float itemExtent,
            float crossExtent
      );

      protected abstract float getMainStart();

      protected abstract float getCrossStart();

      protected abstract void setExtents(
            float v,
            float extent,
            float extent2
      );

      protected abstract float getMainLength();

      protected abstract float mainSizeOf(PointF size);

      protected abstract float getCrossLength();

      protected abstract float crossSizeOf(PointF size);

      /**
       * Main and cross extents as returned by measure.
       */
      public static final class Measure
      {
            // Extent along main layout axis, -1 when a child has no fixed size
            public float mainExtent;
            // Summed main extent of the fixed-size children
            public float crossExtent;
      }

      @Retention(RetentionPolicy.RUNTIME)
      public @interface CrossAlignment {}
      @Retention(RetentionPolicy.RUNTIME)
      public @interface Orientation {}
      @Retention(RetentionPolicy.RUNTIME)
      public @interface SizeMode {}
      @Retention(RetentionPolicy.RUNTIME)
      public @interface Distribution {}

      @Retention(RetentionPolicy.RUNTIME)
      public @interface LayoutMode {}

      /*
       Centers child elements along the cross axis.
       */
      public static final int CROSS_ALIGN_CENTER = 0;

      /*
       Fit child elements' main extent to justify space between.
       */
      public static final int GROW_EXTENT = 1;

      /*
       Give every child element an equal share of the main extent.
       */
      public static final int EQUAL_SPACING = 2;

      //  Layout element in additive way.
      public static final int SpaceBetween = 0;

      /*
       Size child elements along the main axis by the distribution mode.
       */
      public static final int Distribute = 2;

      /*
       Spread child elements over the main extent.
       If they do not fit, scale them down so that they do.
       */
      public static final int SpaceEvenly = 4;


      /*
       Fit on fixed extent.
       Each child will be fit into the preferred extent.
       */
      public static final int FIT_EXTENT = 0;

      /*
       Fill the whole cross extent
       */
      public static final int FILL_EXTENT = 1;

      // Resize to fit hint size if possible
      public static final int MAX_EXTENT = 2;
}
