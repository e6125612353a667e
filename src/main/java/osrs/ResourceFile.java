package osrs;

import java.io.RandomAccessFile;

/**
 * The key file that MapElement.writeKey reads.
 */
public class ResourceFile {
   static RandomAccessFile keyFile;
}
