/*
 * Bundles a start and end Location with a delay, and routes one widget input event to the widget
 * that received it. processWidgetAction first drops events whose widget no longer sits in its
 * parent's child slot. A type 0 event on a type 11 widget is hit-tested against a click zone
 * scaled to the widget's size, then either runs a script or sends a click packet. On a type 12
 * widget with an editable text field, a type 0 event places the caret or selects by word or line,
 * and a type 1 event extends that selection. The press stores selectionMode and anchor on the text
 * field, which the later type 1 events read, so a press must come before them.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("lo")
public final class ClickDispatch {

	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "Lnz;")
	public Location start;
	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "Lnz;")
	public Location end;
	@ObfuscatedName("ay")
	@ObfuscatedGetter(intValue=1192052067)
	public int delay;
	@ObfuscatedName("at")
	static boolean pendingDrag;

	@ObfuscatedSignature(signature = "(ILnz;Lnz;)V")
	public ClickDispatch(int delay, Location start, Location end) {
		this.delay = delay;
		this.start = start;
		this.end = end;
	}

	@ObfuscatedName("iv")
	@ObfuscatedSignature(signature = "(Lka;S)V", garbageValue = "17104")
	static void processWidgetAction(WidgetEvent action) {
		// A null event or a null widget makes the whole call a no-op.
		if (action != null && action.widget != null) {
			// A negative childIndex skips the parent check, so the event goes ahead whatever the
			// parent holds.
			Widget parent;
			// a child widget must still be present in its parent's children
			if (action.widget.childIndex >= 0 && ((parent = Interfaces.loader.getWidget(action.widget.parentId)) == null || parent.children == null || parent.children.length == 0 || action.widget.childIndex >= parent.children.length || action.widget != parent.children[action.widget.childIndex])) {
				return;
			}

			// Every other pairing, including a type 1 event on a type 11 widget, falls to the
			// text-field branch, which acts only on type 12.
			if (action.widget.type == 11 && action.type == 0) {
				Widget widget = action.widget;
				int x = action.x;
				int y = action.y;
				boolean inside;
				// Without a usable click zone, inside stays false and the method ends with no
				// action.
				if (widget.type == 11 && widget.clickZone != null && widget.hasClickZone()) {
					// the zone bounds are fractions of the widget's size
					int minX = (int)(widget.clickZone.bounds.fractions[0] * widget.width);
					int minY = (int)(widget.clickZone.bounds.fractions[1] * (widget.height * -1528330031));
					int maxX = minX + (int)(widget.clickZone.bounds.fractions[2] * widget.width);
					int maxY = minY + (int)(widget.clickZone.bounds.fractions[3] * (widget.height * -1528330031));
					inside = x >= minX && y >= minY && x < maxX && y < maxY;
				} else {
					inside = false;
				}

				// A point outside the zone falls through to the end of the method and nothing is
				// invoked.
				if (inside) {
					// The zone handler is invoked with 1 and the handler's argument before the
					// click type is checked, so it runs for every click type, including the ones
					// that do nothing further.
					ClickZone.forHandler(Widget.getClickHandler(action.widget, -1483029632), 1449451292).invoke(1, Widget.getClickHandler(action.widget, -358838).getArgument());
					switch(Widget.getClickType(action.widget, -1023157134)) {
					case 0:
						ScriptRunner.run(Widget.getClickScript(action.widget, 2138232535));
						return;
					case 1: {
						int flags = WidgetFlags.getFlags(action.widget);
						boolean operable = (flags >> 22 & 1) != 0;
						int[] args;
						// A packet is built only when bit 22 of the flags is set and click args
						// exist. For example, flags 0x400000 pass the test. The args array must
						// hold at least three entries, since indices 0 to 2 are read.
						if (operable && (args = Widget.getClickArgs(action.widget, (byte)1)) != null) {
							OutgoingPacket packet = Packets.create(ClientPacket.WIDGET_CLICK, client.packetWriter.cipher);
							// The field order and the byte encodings form the message layout, so
							// reordering these writes changes what the receiver decodes.
							Buffers.writeShortLE(packet.buffer, args[2], (byte) 40);
							packet.buffer.writeInt(Widget.getClickId(action.widget, (byte)-34));
							packet.buffer.writeShort(args[1]);
							Buffers.writeShortLE(packet.buffer, args[0], (byte) -97);
							packet.buffer.writeShortAdd(action.widget.childIndex);
							packet.buffer.writeShort(action.widget.itemId);
							client.packetWriter.send(packet);
						}
						break;
					}
					default:
						break;
					}

					return;
				}
			} else {
				EditableText textField;
				if (action.widget.type == 12 && (textField = action.widget.getTextField()) != null && EditableText.isEditable(textField, 618604110)) {
					// Event type 0 sets a new caret or selection, and type 1 extends the selection
					// begun by an earlier type 0.
					switch(action.type) {
					case 0: {
						// Focus moves to this widget before the selection is changed.
						client.textFocus.setWidget(action.widget);
						EditableText.setFocused(textField, true, (byte) 16);
						int x = action.x;
						int y = action.y;
						// Both key states are read once, and they alone choose between the
						// modifier branches below.
						boolean ctrlDown = KeyHandler.isKeyDown(client.keyboard, 82, (byte) 8);
						boolean shiftDown = KeyHandler.isKeyDown(client.keyboard, 81, (byte) 8);
						// never reached: the text field was checked for null above
						if (textField == null) {
							int ANTI_AA_SKEW_THRESHOLD = 40;
							int index;
							if (!textField.interactive) {
								index = 0;
							} else {
								int pointX = x + textField.caret * -170108995;
								int pointY = x + textField.selectionEnd * -127538427;
								Pair offset = textField.getScrollOffset();
								index = TextLayout.getCharIndexAt(textField.font, pointX - (Integer)offset.first, pointY - (Integer)offset.second);
							}

							if (ctrlDown && ctrlDown) {
								if (ANTI_AA_SKEW_THRESHOLD > 0) {
									textField.pendingMode = -1098871765;
									Pair bounds = textField.getWordBounds(index);
									textField.setSelectionRange(textField.getWordBounds(textField.selectionStart * -2146263079), bounds);
								}
							} else if (ctrlDown) {
								textField.pendingFlag = 1739294343;
								Pair bounds = textField.getLineBounds(index);
								textField.setSelection((Integer)bounds.second, (Integer)bounds.second);
								textField.offsetX = (Integer)bounds.first * -1783562493;
							} else if (ctrlDown) {
								textField.setSelection(textField.selectionStart * -2146263079, index);
							} else if (textField.offsetY * 363218361 > 0) {
								if (ANTI_AA_SKEW_THRESHOLD > 0) {
									if (index == textField.caret * 1357046699) {
										if (textField.caret * 1797435683 == textField.offsetX * -455222829) {
											textField.offsetX = 1257557033;
											Pair bounds = textField.getLineBounds(index);
											textField.setSelection((Integer)bounds.first, (Integer)bounds.first);
										} else {
											textField.selectionMode = 2;
											Pair bounds = textField.getLineBounds(index);
											textField.setSelection((Integer)bounds.second, (Integer)bounds.first);
										}
									} else {
										textField.offsetX = 0;
										textField.setSelection(index, index);
										textField.lastIndex = index * -105051169;
									}

									textField.repeatTimer = 1960796011;
								}
							} else {
								textField.offsetX = 0;
								textField.setSelection(index, index);
								textField.lastIndex = index * -105051169;
								textField.repeatTimer = 1960796011;
							}
						}

						// A disabled field maps every click to index 0. Otherwise the pair's
						// second element is subtracted from x and its first from y, the same
						// mapping the type 1 branch uses.
						int index;
						if (!textField.enabled) {
							index = 0;
						} else {
							int pointX = x + textField.offsetX * -170108995;
							int pointY = y + textField.offsetY;
							Pair offset = textField.getScrollOffset();
							index = TextLayout.getCharIndexAt(textField.font, pointX - (Integer)offset.second, pointY - (Integer)offset.first);
						}

						// With both keys down, the selection spans from the anchor's word to the
						// clicked word. Mode 1 makes a later type 1 event keep extending by words.
						if (ctrlDown && shiftDown) {
							textField.selectionMode = 1;
							Pair bounds = textField.getWordBounds(index);
							textField.setSelectionRange(textField.getWordBounds(textField.anchor), bounds);
							break;
						}

						// This branch selects just the clicked word and moves the anchor to that
						// word's second bound.
						if (ctrlDown) {
							textField.selectionMode = 1;
							Pair bounds = textField.getWordBounds(index);
							textField.setSelection((Integer)bounds.second, (Integer)bounds.first);
							textField.anchor = (Integer)bounds.second;
							break;
						}

						// This branch extends from the anchor to the click and leaves the mode and
						// the anchor unchanged.
						if (shiftDown) {
							textField.setSelection(textField.anchor, index);
							break;
						}

						// a second click on the same spot selects a word, a third a line
						if (textField.clickTimer * -699182233 > 0 && index == textField.anchor) {
							// Worked trace: a first click leaves an empty selection with the
							// anchor at the index. A second click at the same index within the
							// timer selects the word. A third click finds a non-empty selection
							// and selects the line.
							if (textField.selectionStart == textField.selectionEnd) {
								textField.selectionMode = 1;
								Pair bounds = textField.getWordBounds(index);
								textField.setSelection((Integer)bounds.second, (Integer)bounds.first);
							} else {
								textField.selectionMode = 2;
								Pair bounds = textField.getLineBounds(index);
								textField.setSelection((Integer)bounds.second, (Integer)bounds.first);
							}
						} else {
							// The caret collapses at the click and the anchor resets there, so a
							// later repeat click compares against this index.
							textField.selectionMode = 0;
							textField.setSelection(index, index);
							textField.anchor = index;
						}

						// The modifier branches break before reaching this line, so only plain and
						// repeat clicks restart the timer.
						textField.clickTimer = 1956995199;
						return;
					}
					case 1: {
						int x = action.x;
						int y = action.y;
						// A disabled or non-interactive field ignores type 1 events.
						if (textField.enabled) {
							if (textField.interactive) {
								int pointX = x + textField.offsetX * -170108995;
								int pointY = y + textField.offsetY;
								Pair offset = textField.getScrollOffset();
								int index = TextLayout.getCharIndexAt(textField.font, pointX - (Integer)offset.second, pointY - (Integer)offset.first);
								// The mode left by the last type 0 event decides how far the
								// selection grows. Mode 0 is by character from selectionStart,
								// mode 1 by words and mode 2 by lines, both from the anchor.
								switch (textField.selectionMode) {
								case 0:
									textField.setSelection(textField.selectionStart, index);
									return;
								case 1:
									textField.setSelectionRange(textField.getWordBounds(textField.anchor), textField.getWordBounds(index));
									return;
								case 2:
									textField.setSelectionRange(textField.getLineBounds(textField.anchor), textField.getLineBounds(index));
									break;
								default:
									break;
								}
							}
						}
						break;
					}
					default:
						break;
					}
				}
			}
		}
	}
}
