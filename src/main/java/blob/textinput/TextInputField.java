package blob.textinput;

import blob.platform.Platform;
import blob.buttons.ContentButton;
import blob.color.ColorPacking;
import blob.controls.TextBox;
import blob.input.ReturnListener;
import blob.frame.Frame;
import blob.geometry.PointF;
import blob.geometry.PointI;
import blob.geometry.RectF;
import blob.geometry.RectangleF;
import blob.widget.Label;
import blob.ui2.KeyModifierTracker;
import blob.ui2.KeyModifierTracker.KeyDownHandler;
import blob.ui2.OnScreenKeyboard;
import blob.act.TextLabel;
import blob.clrouting.Dimens;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.css.CssStyles;
import blob.aqo.MainThreadTask;
import blob.util.Device;
import blob.util.Strings;
import blob.validate.Validator;
import blob.widget.Widget;

import java.util.List;

public final class TextInputField extends TextBox implements KeyDownHandler {
	private int cursor; // Cursor character index into box's text string.
	private int selectStart = 0; // Selection start character index.
	private int selectLength = 0; // Selection length.
	private int anchor; // Selection anchor index while dragging.
	private PointF cursorOffset = new PointF(0f,0f); // Position of the cursor relative to the origin.
	private float lineHeight, selectColor;
	private RectangleF[] selectionRects;
	private float[][] lineWidths;
	private float[] lineBaselines;
	private float textY, cursorColor;
	private int blinkTimer = 0;
	boolean multiline = false;
	boolean masked;
	String text;
	List<Validator> textFilters;
	private Widget overlay = new Frame(context);
	ReturnListener submitListener;
	private final KeyModifierTracker inputHandler = new KeyModifierTracker(this);

	public TextInputField(ScreenManager p) {
		super(p, "", "input");
		// The label lays its text out on a later frame; the glyph positions are read again then.
		label.listener = bounds -> relayout();

		if (!Device.isMobile()) return;

		// Mobile: Add a button to launch the onscreen keyboard.
		final Label keyboardLabel = new Label(p, "keyboard");
		ContentButton<Label> button = new ContentButton<>(p, keyboardLabel, 0);
		button.clickListener = k -> OnScreenKeyboard.launchOnScreenKeyboard();
		overlay = button;
	}

	@Override
	public void applyStyle(CssStyles.StyleDecl style) {
		super.applyStyle(style);

		cursorColor = ColorPacking.parsePackedFloat(style.get("cursor-color"));
		selectColor = ColorPacking.parsePackedFloat(style.get("cursor-select-color"));
	}

	@Override
	public TextLabel createBorder(ScreenManager p, String id) {
		TextLabel label = new TextLabel(p, "", 1, 0);
		label.setAlign(1);
		return label;
	}

	@Override
	public RectF getPreferredSize() {
		// There's extra horizontal padding on the left side to account for the cursor rectangle.
		float pad = getPadding();
		return new RectF(pad *2 + Dimens.padding, pad, pad *2+ overlay.boundsWidth, pad);
	}

	public void setTextLater(String t) {
		new MainThreadTask(() -> {
			setText(t);
			setCursor(t.length());
		}).postAndWait();
	}

	@Override
	public void setText(String t) {
		text = t;
		if (masked) t = Strings.repeat('*', t.length());
		label.setText(t);
		relayout ();
	}

	@Override
	public void updateLayout() {
		// The overlay floats over the text input.
		if (!(overlay instanceof Frame)) {
			float width = Dimens.dp * 50;
			overlay.setBounds(boundsX + boundsWidth - width, boundsY , width, boundsHeight);
		}
		super.updateLayout();
		relayout();
	}

	/** Calculates the glyph layout of the single- or multi-line input field. */
	private void relayout() {
		new MainThreadTask(() -> {
			// There's no text glyph layout if there is no visual representation.
			if (label.region == null) {
				lineWidths = new float[0][];
				lineBaselines = new float[0];
				return;
			}

			final com.badlogic.gdx.graphics.g2d.GlyphLayout font = label.font;
			final String text = label.getText();

			// Vertical text position inside the box.
			textY = ((label.boundsHeight - label.font.height) / 2f) - Dimens.padding;
			lineHeight = label.region.getLineHeight();

			// Prepare the glyph layout data structures.
			final boolean trailingNewline = !text.isEmpty() && text.charAt(text.length() - 1) == '\n';
			int rows = font.runs.size;
			if (trailingNewline) rows++;
			lineWidths = new float[rows][];
			for (int i=0; i<lineWidths.length; i++) lineWidths[i] = new float[]{ 0f };
			lineBaselines = new float[rows];

			// Create a glyph position data structure: contains a bunch of x/y offsets for each character on each line.
			final Object[] lines = font.runs.items;
			for (int i=0; i<font.runs.size; i++) {
				final com.badlogic.gdx.graphics.g2d.GlyphLayout.GlyphRun line = (com.badlogic.gdx.graphics.g2d.GlyphLayout.GlyphRun) lines[i];
				final float[] glyphs = line.xAdvances.items;
				final float[] distances = lineWidths[i] = new float[line.xAdvances.size];
				lineBaselines[i] = line.y;
				System.arraycopy(glyphs, 0, distances, 0, distances.length);
			}
			if (trailingNewline && rows > 1) {
				// Copy the first line, but retain a height.
				lineWidths[lineWidths.length - 1] = new float[]{lineWidths[0][0]};
				lineBaselines[lineBaselines.length - 1] = lineHeight;
			}

			setCursor(cursor);
		}).postAndWait();
	}

	@Override
	public void draw(SpriteRenderer sp, float delta) {
		drawBackground(sp);

		// Selection.
		if (selectLength != 0) {
			sp.setColor(selectColor);
			RectangleF[] rects = selectionRects;
			for (int i=0; i<rects.length; i++) {
				RectangleF r = rects[i];
				sp.draw(whiteRegion, r.x, r.y, r.width, r.height);
			}
		}

		// Text.
		label.draw(sp, delta);
		overlay.draw(sp, delta);

		// Cursor.
		if (++blinkTimer < 15) {
			sp.setColor(cursorColor);
			sp.draw(whiteRegion, boundsX + cursorOffset.x + Dimens.dp, boundsY + cursorOffset.y, Dimens.dp, lineHeight);
		} else if (blinkTimer >= 30) {
			blinkTimer = 0;
		}
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		overlay.touchDown(screenX, screenY, pointer, button);
		return super.touchDown(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		overlay.touchUp(screenX, screenY, pointer, button);
		return super.touchUp(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		overlay.touchDragged(screenX, screenY, pointer);
		return super.touchDragged(screenX, screenY, pointer);
	}

	@Override
	public boolean onTouchDown(float window_x, float window_y, int button) {
		selectLength = 0;

		// Find the clicked character.
		final int index = indexAt(window_x, window_y);
		anchor = index;
		selectStart = index;
		setCursor(index);

		return true;
	}

	@Override
	public void onDragged(float window_x, float window_y) {
		if (anchor < 0) return;

		// The dragged index never goes before the start of the text.
		int start = Math.max(0, indexAt(window_x, window_y));

		// Select a range.
		final int distance = start - anchor;
		final int length = Math.min(text.length(), Math.abs(distance));
		if (length == 0) {
			selectLength = 0;
			return;
		}

		if (distance < 0) selectStart = anchor + distance;
		else selectStart = anchor;

		// Set the cursor and selection range.
		setCursor(anchor + distance);
		selectRange(selectStart, length);
	}

	/** Highlights the characters from start to length in the text box. */
	private void selectRange(int start, int length) {
		selectStart = start;

		// One selection rectangle per selected line.
		PointI a = cursorAt(start);
		PointI b = cursorAt(start + length);
		final int lineCount = b.y - a.y + 1;
		RectangleF[] rects = new RectangleF[lineCount];
		for (int i=0; i<rects.length; i++) rects[i] = new RectangleF();

		// Determine the size of the first selection rectangle: If there is only one selection rectangle, use the entire selected length.
		final PointF startPos = positionOf(start);
		rects[0].x = boundsX + startPos.x;
		rects[0].y = boundsY + startPos.y;
		rects[0].height = lineHeight;
		final PointF endPos = positionOf (rects.length == 1 ? start + length : lineWidths[0].length - 1);
		rects[0].width = (endPos.x - (rects[0].x - boundsX ));

		// Each selected line except the first and last line gets the full width of the box.
		if (rects.length > 1) {
			for (int i=1; i<rects.length - 1; i++) {
				RectangleF rect = rects[i];
				rect.x = boundsX;
				rect.y = rects[i - 1].y + lineHeight;
				rect.width = boundsWidth;
				rect.height = lineHeight;
			}
		}

		// The last line's width is up to the last selected character position.
		if (rects.length > 1) {
			final PointF endPos2 = positionOf(start + length );
			RectangleF rect = rects[rects.length - 1];
			rect.x = boundsX;
			rect.y = rects[rects.length - 2].y + lineHeight;
			rect.width = endPos2.x;
			rect.height = lineHeight;
		}

		selectionRects = rects;
		selectLength = length;
	}

	@Override
	public void onTouchUp(float window_x, float window_y, int button) {
		// Do nothing.
	}

	@Override
	public boolean keyDown(int keycode, boolean shift, boolean ctrl) {
		// Clipboard and selection shortcuts
		if (ctrl) {
			if (keycode == 50) { // V: paste
				final String string = Platform.getClipboard().getContents();
				if (string == null) return true;
				// A single-line field leaves out pasted line breaks, which would submit it mid-paste.
				for (int i=0; i<string.length(); i++) if (multiline || string.charAt(i) != '\n') onCharTyped(string.charAt(i));
				return true;
			} else if (keycode == 52) { // X: cut
				final String text = getSelectedText();
				StringBuilder s = new StringBuilder(this.text);
				deleteSelection(s);

				Platform.getClipboard().setContents(text);
				return true;
			} else if (keycode == 31) { // C: copy
				// Copy the selected text.
				final String text = getSelectedText();
				Platform.getClipboard().setContents(text);
				return true;
			} else if (keycode == 29) { // A: select all
				selectRange(0, this.text.length());
				return true;
			}
		}

		if (keycode == 3) { // Home
			PointI pos = cursorAt(cursor);
			pos.x = 0;
			final int newCursor = toIndex(pos);
			if (shift) {
				final int diff = cursor - newCursor;
				if (Math.abs(diff) > 0) selectRange(newCursor, Math.abs(diff));
			} else {
				selectLength = 0;
			}
			setCursor(newCursor);
			return true;
		} else if (keycode == 123) { // End
			PointI pos = cursorAt(cursor);
			if (pos.y >= lineWidths.length) return true;
			pos.x = lineWidths[pos.y].length - 1;
			final int newCursor = toIndex(pos);
			if (shift) {
				final int diff = cursor - newCursor;
				if (Math.abs(diff) > 0) selectRange(cursor, Math.abs(diff));
			} else {
				selectLength = 0;
			}
			setCursor(newCursor);
			return true;
		} else if (keycode == 19) { // Up
			if (!shift) selectLength = 0;
			PointI pos = cursorAt(cursor);
			pos.y--;
			if (pos.y < 0) return true;
			pos.x = Math.min(lineWidths[pos.y].length - 1, pos.x);
			final int newCursor = toIndex(pos);
			if (shift) {
				if (selectLength > 0) selectRange(newCursor, cursor - newCursor + selectLength);
				else selectRange(newCursor, cursor - newCursor);
			}
			setCursor(newCursor);
			return true;
		} else if (keycode == 20) { // Down
			if (!shift) selectLength = 0;
			PointI pos = cursorAt(cursor);
			pos.y++;
			if (pos.y >= lineWidths.length) return true;
			pos.x = Math.min(lineWidths[pos.y].length - 1, pos.x);
			final int newCursor = toIndex(pos);
			if (shift) {
				if (selectLength > 0) selectRange(selectStart, newCursor - cursor + selectLength);
				else selectRange(cursor - 1, newCursor - cursor + 1);
			}
			setCursor(newCursor);
			return true;
		} else if (keycode == 21) { // Left
			if (!shift) selectLength = 0;
			if (cursor == 0) return true;

			if (shift) {
				if (selectLength > 0) {
					if (selectStart + selectLength == cursor) selectRange(selectStart, selectLength - 1);
					else selectRange(selectStart - 1, selectLength + 1);
				} else {
					selectRange(cursor - 1, 1);
				}
			}
			setCursor(cursor - 1);
			return true;
		} else if (keycode == 22) { // Right
			if (!shift) selectLength = 0;
			PointI pos = cursorAt(cursor);
			if (pos.y >= lineWidths.length) return true;
			final int length = lineWidths[pos.y].length;
			if (pos.x + 1 >= length && pos.y + 1 >= lineWidths.length) return true;

			if (shift) {
				if (selectLength > 0) {
					if (selectStart == cursor) selectRange(selectStart + 1, selectLength - 1);
					else selectRange(selectStart, selectLength + 1);
				} else {
					selectRange(cursor, 1);
				}
			}
			setCursor(cursor + 1);
			return true;
		}
		return false;
	}

	@Override
	public boolean keyDown (int keycode) {
		blinkTimer = 0; // Restart the cursor blink when a key is pressed.
		return inputHandler.handleKeyDown(keycode);
	}

	@Override
	public boolean keyUp(int keycode) {
		inputHandler.handleKeyUp(keycode);
		return super.keyUp(keycode);
	}

	@Override
	public boolean onCharTyped(char character) {
		final String string = text;
		StringBuilder s = new StringBuilder(string);
		final int cursor = this.cursor;

		// Delete
		if (character == 127) {
			if (cursor >= string.length() && selectLength == 0) return true;
			if (selectLength > 0) {
				deleteSelection(s);
			} else {
				s.deleteCharAt(cursor);
				setText(s.toString());
			}
			return true;
		}
		// Backspace
		else if (character == '\b') {
			if (selectLength > 0) {
				deleteSelection(s);
				return true;
			}
			if (cursor <= 0) return true;
			try {
				s.deleteCharAt(cursor - 1);
			} catch (StringIndexOutOfBoundsException e) {
			}
			setText(s.toString());
			setCursor(this.cursor - 1);
			return true;
		}
		// Any printable character
		else {
			if (character == '\n' && !multiline) {
				if (submitListener != null) submitListener.returnPressed(0);
				return true;
			}

			// Characters the font cannot draw become a space.
			if (character != '\n') {
				final com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData fontData = label.region.getData();
				final boolean supported = fontData.missingGlyph != null || fontData.getGlyph(character) != null;
				if (!supported) character = ' ';
			}

			if (this.selectLength > 0) {
				s.replace(this.selectStart, this.selectStart + selectLength, "" + character);
				selectLength = 0;
				setText(s.toString());
				setCursor(selectStart + 1);
				return true;
			}

			cursorAt(this.cursor);

			// Don't add the character if the filter does not allow the change.
			s.insert(cursor, character);
			final String str = s.toString();
			if (textFilters != null) {
				boolean valid = true;
				for (Validator filter : textFilters)
					if (!filter.isValidChar(str, character)) {
						valid = false;
						break;
					}
				if (!valid) return true;
			}
			setText(str);
			cursorAt(this.cursor + 1);
			setCursor(this.cursor + 1);
			return true;
		}
	}

	/** Deletes the selected string range. Moves the cursor to where the range began. */
	private void deleteSelection(StringBuilder s) {
		if (cursor == selectStart + selectLength) {
			s.delete(selectStart, selectStart + selectLength);
			setText(s.toString());
		} else {
			s.delete(selectStart, selectStart + selectLength);
			setText(s.toString());
		}
		if (selectLength > 0) setCursor(selectStart);
		selectLength = 0;
	}

	/** Returns the selected text. */
	private String getSelectedText() {
		if (selectLength <= 0) return "";
		final String text = this.text;
		return text.substring(this.selectStart, this.selectStart + selectLength);
	}

	@Override
	public void dispose() {
		// Do nothing.
	}

	/** Returns the cursor's (row,column) coordinates at an index of the text box. */
	private PointI cursorAt(int index) {
		if (index <= 0) return new PointI(0,0);
		final String text = label.getText();
		int line = 0;
		int column = 0;
		for (int i=0; i<text.length(); i++) {
			if (i == index) return new PointI(column, line);
			if (text.charAt(i) == '\n') {
				line++;
				column = 0;
			} else {
				column++;
			}
		}
		return new PointI(column, line);
	}

	/** Returns the x/y position of the cursor at an index of the text box. */
	private PointF positionOf(int index) {
		float x = getPreferredSize().left - Dimens.dp;
		final PointI cursor = cursorAt(index);
		if (cursor.y < lineWidths.length) {
			final float[] widths = lineWidths[cursor.y];
			for (int i=0, to=Math.min(widths.length-1, cursor.x); i<=to; i++) x += widths[i];
		}
		float y = textY;
		if (cursor.y < lineBaselines.length) y += lineBaselines[cursor.y];
		return new PointF(x, y);
	}

	/** Returns the closest logical character index at the x/y input position in the text box. */
	private int indexAt(float window_x, float window_y) {
		final float local_y = window_y - textY;
		final int line = (int) Math.floor(Math.max(0, Math.min(lineWidths.length - 1, local_y / lineHeight)));

		if (line >= lineWidths.length) return 0;

		// Sum the lengths of all widths before this line.
		int index = 0;
		for (int i=0; i<line; i++) index += lineWidths[i].length;

		final float[] widths = lineWidths[line];
		if (widths.length == 0) return index;

		// Find the first character that is closest to the clicked X position.
		float width = positionOf(0).x;
		for (int i=1; i<widths.length-1; i++) {
			final float previous = Math.max(0, widths[i-1]);
			final float current = widths[i];
			final float drawX_0 = width;
			final float drawX_center = drawX_0 + (width + current - drawX_0) * 0.5f;
			if (i == 1 && window_x < drawX_center) return index;
			if (window_x >= drawX_center - previous && window_x <= drawX_center + current) {
				return index + i;
			}
			width += Math.max(0, widths[i]);
		}

		return index+ widths.length -1;
	}

	/** Sums the lengths of all widths before a cursor, and adds the cursor's x offset. */
	private int toIndex(PointI vec) {
		int index = 0;
		for (int i=0; i<vec.y; i++) index += lineWidths[i].length;
		return index + vec.x;
	}

	/** Sets the cursor position and recalculates its pixel offset. */
	private void setCursor(int index) {
		cursor = index;
		cursorOffset = positionOf(index);
	}

	@Override
	public boolean isHoverable() {
		return false;
	}
}
