/*
 * Rebuilds a song stored as separate byte sections for opcodes, delta times and each kind of value
 * into a standard MIDI file byte array. It also records, for each program, which notes sound with
 * nonzero velocity. A first pass counts events by kind to size the output and to find where each
 * section starts. A second pass walks all the sections in step and writes the events. Channel,
 * key, velocities, controllers and pitch are delta coded and carry across tracks.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("nx")
public final class MidiSequence extends LinkedNode {

	@ObfuscatedName("ah")
	byte[] encodedData;
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "Lub;")
	NodeHashTable patches;

	@ObfuscatedSignature(signature = "(Lvy;)V")
	private MidiSequence(Buffer buffer) {
		this.patches = new NodeHashTable(16);
		// The last three bytes form a trailer: a track count byte, then an unsigned short for the
		// division.
		buffer.position = buffer.data.length - 3;
		int trackCount = Buffer.readUnsignedByte(buffer, (byte) -28);
		int division = buffer.readUnsignedShort();
		// The start value is 14 for the header chunk plus 10 per track. That is 8 for each track's
		// tag and length, and 2 for the end-of-track type and length bytes. The 0xFF prefix of
		// that end event is counted with its opcode.
		int size = trackCount * 10 + 14;
		buffer.position = 0;
		int tempoCount = 0;
		int controllerCount = 0;
		int noteOnCount = 0;
		int noteOffCount = 0;
		int pitchWheelCount = 0;
		int channelPressureCount = 0;
		int keyPressureCount = 0;
		int programChangeCount = 0;
		int track = 0;
		// first pass over the opcodes: count each kind of event to size the output
		while (track < trackCount) {
			int lastOpcode = -1;
			while (true) {
				int opcode = Buffer.readUnsignedByte(buffer, (byte) 13);
				// A status byte is counted when the opcode differs from the previous low nibble,
				// and always for an end of track, since meta events take no running status. This
				// rule must match the write pass exactly, or encodedData is mis-sized.
				if (opcode != lastOpcode || opcode == 7) {
					++size;
				}
				// The low nibble selects the event kind and the high nibble toggles the channel.
				// An opcode of 16 after a note-on therefore differs from the stored 0, gets a
				// fresh status byte and flips channel bit 0.
				lastOpcode = opcode & 15;
				if (opcode == 7) {
					++track;
					break;
				}
				if (opcode == 23) {
					++tempoCount;
				} else if (lastOpcode == 0) {
					++noteOnCount;
				} else if (lastOpcode == 1) {
					++noteOffCount;
				} else if (lastOpcode == 2) {
					++controllerCount;
				} else if (lastOpcode == 3) {
					++pitchWheelCount;
				} else if (lastOpcode == 4) {
					++channelPressureCount;
				} else if (lastOpcode == 5) {
					++keyPressureCount;
				} else {
					if (lastOpcode != 6) {
						throw new RuntimeException();
					}
					++programChangeCount;
				}
			}
		}
		// Tempo events add 5 bytes each: the type byte, the length byte and three data bytes. Note
		// on/off, controller, pitch wheel and key pressure add two data bytes, and channel
		// pressure and program change add one. This total is taken before the controller scan adds
		// bank selects to programChangeCount, so those entries widen only the program section.
		int encodedSize = size + tempoCount * 5 + (noteOnCount + noteOffCount + controllerCount + pitchWheelCount + keyPressureCount << 1) + channelPressureCount + programChangeCount;
		int deltaTimesPosition = buffer.position;
		// There is one delta time per event, plus one per track for its end event. They are
		// skipped here only to measure their span, which the second pass writes again as varints.
		int eventCount = trackCount + tempoCount + controllerCount + noteOnCount + noteOffCount + pitchWheelCount + channelPressureCount + keyPressureCount + programChangeCount;
		for (int i = 0; i < eventCount; ++i) {
			buffer.readVarInt();
		}
		encodedSize += buffer.position - deltaTimesPosition;
		int controllerPosition = buffer.position;
		int modWheelMsbCount = 0;
		int modWheelLsbCount = 0;
		int volumeMsbCount = 0;
		int volumeLsbCount = 0;
		int panMsbCount = 0;
		int panLsbCount = 0;
		int nrpnMsbCount = 0;
		int nrpnLsbCount = 0;
		int rpnMsbCount = 0;
		int rpnLsbCount = 0;
		int switchCount = 0;
		int otherControllerCount = 0;
		int controller = 0;
		for (int i = 0; i < controllerCount; ++i) {
			// Controller numbers are delta coded modulo 128. For example, a previous 7 plus a byte
			// of 3 gives 10.
			controller = controller + Buffer.readUnsignedByte(buffer, (byte) -2) & 127;
			if (controller != 0 && controller != 32) {
				if (controller == 1) {
					++modWheelMsbCount;
				} else if (controller == 33) {
					++modWheelLsbCount;
				} else if (controller == 7) {
					++volumeMsbCount;
				} else if (controller == 39) {
					++volumeLsbCount;
				} else if (controller == 10) {
					++panMsbCount;
				} else if (controller == 42) {
					++panLsbCount;
				} else if (controller == 99) {
					++nrpnMsbCount;
				} else if (controller == 98) {
					++nrpnLsbCount;
				} else if (controller == 101) {
					++rpnMsbCount;
				} else if (controller == 100) {
					++rpnLsbCount;
				} else if (controller != 64 && controller != 65 && controller != 120 && controller != 121 && controller != 123) {
					++otherControllerCount;
				} else {
					++switchCount;
				}
			} else {
				// bank select values share the program section
				++programChangeCount;
			}
		}
		// Opcodes sit at the very start of the buffer, one byte each.
		int opcodePosition = 0;
		// start offsets of the packed data sections
		int switchPosition = buffer.position;
		buffer.position += switchCount;
		int keyPressurePosition = buffer.position;
		buffer.position += keyPressureCount;
		int channelPressurePosition = buffer.position;
		buffer.position += channelPressureCount;
		int pitchWheelHighPosition = buffer.position;
		buffer.position += pitchWheelCount;
		int modWheelMsbPosition = buffer.position;
		buffer.position += modWheelMsbCount;
		int volumeMsbPosition = buffer.position;
		buffer.position += volumeMsbCount;
		int panMsbPosition = buffer.position;
		buffer.position += panMsbCount;
		int keyPosition = buffer.position;
		// Note on, note off and key pressure all advance the same running key, so they share one
		// key section.
		buffer.position += noteOnCount + noteOffCount + keyPressureCount;
		int noteOnVelocityPosition = buffer.position;
		buffer.position += noteOnCount;
		int otherControllerPosition = buffer.position;
		buffer.position += otherControllerCount;
		int noteOffVelocityPosition = buffer.position;
		buffer.position += noteOffCount;
		int modWheelLsbPosition = buffer.position;
		buffer.position += modWheelLsbCount;
		int volumeLsbPosition = buffer.position;
		buffer.position += volumeLsbCount;
		int panLsbPosition = buffer.position;
		buffer.position += panLsbCount;
		int programPosition = buffer.position;
		buffer.position += programChangeCount;
		int pitchWheelLowPosition = buffer.position;
		buffer.position += pitchWheelCount;
		int nrpnMsbPosition = buffer.position;
		buffer.position += nrpnMsbCount;
		int nrpnLsbPosition = buffer.position;
		buffer.position += nrpnLsbCount;
		int rpnMsbPosition = buffer.position;
		buffer.position += rpnMsbCount;
		int rpnLsbPosition = buffer.position;
		buffer.position += rpnLsbCount;
		int tempoPosition = buffer.position;
		buffer.position += tempoCount * 3;
		// Output layout: the header chunk holds a four-byte tag and a length of 6. The format is 1
		// for several tracks, otherwise 0.
		this.encodedData = new byte[encodedSize];
		Buffer out;
		(out = new Buffer(this.encodedData)).writeInt(1297377380);
		out.writeInt(6);
		out.writeShort(trackCount > 1 ? 1 : 0);
		out.writeShort(trackCount);
		out.writeShort(division);
		// Rewinding to the delta times starts the second pass. The other sections are read through
		// their own cursors.
		buffer.position = deltaTimesPosition;
		int channel = 0;
		int key = 0;
		int noteOnVelocity = 0;
		int noteOffVelocity = 0;
		int pitchWheel = 0;
		int channelPressure = 0;
		int keyPressure = 0;
		// Running controller values are indexed by controller number only, so all channels share
		// them.
		int[] controllerValues = new int[128];
		controller = 0;
		int[] bankSelects = new int[16];
		int[] programs;
		(programs = new int[16])[9] = 128;
		bankSelects[9] = 128;
		track = 0;
		while (track < trackCount) {
			out.writeInt(1297379947);
			// Leaves room for the track length, which is patched in big-endian order once the end
			// event is written.
			out.position += 4;
			int trackStart = out.position;
			// Absolute tick within the current track. It is passed to NoteBits when a program
			// first sounds a note.
			int tick = 0;
			int lastOpcode = -1;
			while (true) {
				int delta = buffer.readVarInt();
				out.writeVarInt(delta);
				tick += delta;
				int opcode = buffer.data[opcodePosition++] & 255;
				boolean newStatus = opcode != lastOpcode || opcode == 7;
				lastOpcode = opcode & 15;
				if (opcode == 7) {
					if (newStatus) {
						out.writeByte(255);
					}
					out.writeByte(47);
					out.writeByte(0);
					int trackLength = out.position - trackStart;
					if (trackLength < 0) {
						throw new IllegalArgumentException();
					}
					// The four reserved bytes sit just before trackStart, at out.position -
					// trackLength - 4 through -1.
					out.data[out.position - trackLength - 4] = (byte) (trackLength >> 24);
					out.data[out.position - trackLength - 3] = (byte) (trackLength >> 16);
					out.data[out.position - trackLength - 2] = (byte) (trackLength >> 8);
					out.data[out.position - trackLength - 1] = (byte) trackLength;
					++track;
					break;
				}
				if (opcode == 23) {
					if (newStatus) {
						out.writeByte(255);
					}
					out.writeByte(81);
					out.writeByte(3);
					out.writeByte(buffer.data[tempoPosition++]);
					out.writeByte(buffer.data[tempoPosition++]);
					out.writeByte(buffer.data[tempoPosition++]);
					continue;
				}
				channel ^= opcode >> 4;
				if (lastOpcode == 0) {
					if (newStatus) {
						out.writeByte(channel + 144);
					}
					// Signed byte deltas wrap through the 7-bit mask. For example, key 60 plus a
					// byte of -2 gives note 58.
					key += buffer.data[keyPosition++];
					noteOnVelocity += buffer.data[noteOnVelocityPosition++];
					int note = key & 127;
					int velocity = noteOnVelocity & 127;
					out.writeByte(note);
					out.writeByte(velocity);
					// A zero-velocity note-on is written but not recorded in patches.
					if (velocity > 0) {
						int program = programs[channel];
						NoteBits noteBits;
						if ((noteBits = (NoteBits) this.patches.get(program)) == null) {
							noteBits = new NoteBits(tick);
							NodeHashTable.put(this.patches, noteBits, program);
						}
						noteBits.bits.set(note);
					}
				} else if (lastOpcode == 1) {
					if (newStatus) {
						out.writeByte(channel + 128);
					}
					key += buffer.data[keyPosition++];
					noteOffVelocity += buffer.data[noteOffVelocityPosition++];
					out.writeByte(key & 127);
					out.writeByte(noteOffVelocity & 127);
				} else if (lastOpcode == 2) {
					if (newStatus) {
						out.writeByte(channel + 176);
					}
					// The delta bytes are signed here but read unsigned in the first pass. After
					// masking to 7 bits both give the same controller number.
					controller = controller + buffer.data[controllerPosition++] & 127;
					out.writeByte(controller);
					byte value;
					if (controller != 0 && controller != 32) {
						if (controller == 1) {
							value = buffer.data[modWheelMsbPosition++];
						} else if (controller == 33) {
							value = buffer.data[modWheelLsbPosition++];
						} else if (controller == 7) {
							value = buffer.data[volumeMsbPosition++];
						} else if (controller == 39) {
							value = buffer.data[volumeLsbPosition++];
						} else if (controller == 10) {
							value = buffer.data[panMsbPosition++];
						} else if (controller == 42) {
							value = buffer.data[panLsbPosition++];
						} else if (controller == 99) {
							value = buffer.data[nrpnMsbPosition++];
						} else if (controller == 98) {
							value = buffer.data[nrpnLsbPosition++];
						} else if (controller == 101) {
							value = buffer.data[rpnMsbPosition++];
						} else if (controller == 100) {
							value = buffer.data[rpnLsbPosition++];
						} else if (controller != 64 && controller != 65 && controller != 120 && controller != 121 && controller != 123) {
							value = buffer.data[otherControllerPosition++];
						} else {
							value = buffer.data[switchPosition++];
						}
					} else {
						// Bank select values are read from the program section, interleaved in
						// event order with program changes.
						value = buffer.data[programPosition++];
					}
					int controllerValue = value + controllerValues[controller];
					controllerValues[controller] = controllerValue;
					int maskedValue = controllerValue & 127;
					out.writeByte(maskedValue);
					if (controller == 0) {
						// Bank MSB goes to bits 14 to 20 and bank LSB to bits 7 to 13, each mask
						// clearing its field first. With MSB 1, LSB 0 and program 5,
						// programs[channel] becomes 16384 + 5 = 16389.
						bankSelects[channel] = (maskedValue << 14) + (bankSelects[channel] & -2080769);
					}
					if (controller == 32) {
						bankSelects[channel] = (bankSelects[channel] & -16257) + (maskedValue << 7);
					}
				} else if (lastOpcode == 3) {
					if (newStatus) {
						out.writeByte(channel + 224);
					}
					// The low and high sections are signed deltas, the high one scaled by 128. The
					// result is split into two 7-bit bytes, so 8192 is written as 0 then 64.
					pitchWheel = pitchWheel + buffer.data[pitchWheelLowPosition++] + (buffer.data[pitchWheelHighPosition++] << 7);
					out.writeByte(pitchWheel & 127);
					out.writeByte(pitchWheel >> 7 & 127);
				} else if (lastOpcode == 4) {
					if (newStatus) {
						out.writeByte(channel + 208);
					}
					channelPressure += buffer.data[channelPressurePosition++];
					out.writeByte(channelPressure & 127);
				} else if (lastOpcode == 5) {
					if (newStatus) {
						out.writeByte(channel + 160);
					}
					key += buffer.data[keyPosition++];
					keyPressure += buffer.data[keyPressurePosition++];
					out.writeByte(key & 127);
					out.writeByte(keyPressure & 127);
				} else {
					if (lastOpcode != 6) {
						throw new RuntimeException();
					}
					if (newStatus) {
						out.writeByte(channel + 192);
					}
					byte program = buffer.data[programPosition++];
					programs[channel] = program + bankSelects[channel];
					// Only the raw program byte is written, while programs keeps the bank-combined
					// value used to key patches.
					out.writeByte(program);
				}
			}
		}
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(Lpq;II)Lnx;")
	public static MidiSequence load(Archive archive, int group, int file) {
		byte[] data;
		// Returns null when the archive has no such file.
		return (data = archive.getFile(group, file)) == null ? null : new MidiSequence(new Buffer(data));
	}

}
