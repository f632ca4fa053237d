/*
 * Reads and writes a block of key/value entries. The block has an 8-byte size at the start,
 * another at the end, and a 16-byte magic after that. Static helpers find the end of central
 * directory record and the central directory offset, read and check the block (readSigningBlock),
 * and split its body into a key-to-slice map (parseEntries). An instance collects ArchiveEntry
 * objects through addEntry and writes them with writeTo. Every numeric field is little-endian.
 */
package com.xiaomi.gamecenter.channel.frs;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.channel.stamp.ZipStructureUtils;

import java.io.DataOutput;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ResourceArchive {
  /**
   * Entries are kept in insertion order, which is the order writeTo emits. getEntries returns this
   * live list, so changes made by callers change the output.
   */
  private final List entries = new ArrayList();

  // Returns the comment length of the end of central directory record.
  public static long findEndOfCentralDirectory(FileChannel channel)
          throws IOException {
    // A record with no comment is 22 bytes, so a shorter file cannot hold one. In a 100-byte file
    // the scan tries offset 78 with comment length 0, then 77 with length 1, and so on.
    long fileSize = channel.size();
    if (fileSize < 22L) {
      throw new IOException(HexDecryptUtils.decrypt(new byte[]{}, 21));
    } else {
      long maxRecordOffset = fileSize - 22L;
      long maxCommentLength = Math.min(maxRecordOffset, 65535L);

      // scan backwards until a record's comment length matches its distance from the end
      for (int commentLength = 0; (long) commentLength <= maxCommentLength; ++commentLength) {
        long recordOffset = maxRecordOffset - (long) commentLength;
        ByteBuffer signatureBuffer = ByteBuffer.allocate(4);
        channel.position(recordOffset);
        channel.read(signatureBuffer);
        ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
        signatureBuffer.order(byteOrder);
        // end of central directory record signature
        if (signatureBuffer.getInt(0) == 101010256) {
          ByteBuffer lengthBuffer = ByteBuffer.allocate(2);
          // The comment length field sits 20 bytes into the record. Requiring it to equal the
          // distance to the file's end rejects signature bytes that merely appear inside a
          // comment.
          channel.position(recordOffset + 20L);
          channel.read(lengthBuffer);
          lengthBuffer.order(byteOrder);
          short storedLength;
          // getShort is signed, so a stored length above 32767 reads as negative and never
          // matches.
          if ((storedLength = lengthBuffer.getShort(0)) == commentLength) {
            return storedLength;
          }
        }
      }

      throw new IOException(HexDecryptUtils.decrypt(new byte[]{}, 135));
    }
  }

  public static long readCentralDirOffset(FileChannel channel, long commentLength)
          throws IOException {
    ByteBuffer offsetBuffer = ByteBuffer.allocate(4);
    offsetBuffer.order(ByteOrder.LITTLE_ENDIAN);
    // The 4-byte offset field sits 6 bytes before the comment. With a 1000-byte file and no
    // comment, it is read at 994. getInt is signed, so offsets above 2147483647 come out negative.
    channel.position(channel.size() - commentLength - 6L);
    channel.read(offsetBuffer);
    return (long) offsetBuffer.getInt(0);
  }

  /**
   * Returns a view of the next size bytes and advances buffer past them. The finally block
   * restores the original limit even if slicing throws. The end >= position test catches int
   * overflow of position + size.
   */
  public static ByteBuffer takeSlice(ByteBuffer buffer, int size) {
    if (size < 0) {
      throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 144) + size);
    } else {
      int limit = buffer.limit();
      int end;
      if ((end = buffer.position() + size) >= buffer.position() && end <= limit) {
        buffer.limit(end);

        ByteBuffer slice;
        try {
          (slice = buffer.slice()).order(buffer.order());
          buffer.position(end);
        } finally {
          buffer.limit(limit);
        }

        return slice;
      } else {
        throw new BufferUnderflowException();
      }
    }
  }

  public static ByteBuffer sliceBody(ByteBuffer buffer, int start, int end) {
    if (end >= 8) {
      int capacity;
      if (end > (capacity = buffer.capacity())) {
        throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 162) + end
                + HexDecryptUtils.decrypt(new byte[]{}, 73) + capacity);
      } else {
        // The result covers bytes 8 up to end, whatever the current position is. Position is set
        // to 0 before each limit change, so the new limit never clamps it. The original limit and
        // then the original position are restored afterwards.
        int limit = buffer.limit();
        int position = buffer.position();

        ByteBuffer slice;
        try {
          buffer.position(0);
          buffer.limit(end);
          buffer.position(8);
          (slice = buffer.slice()).order(buffer.order());
        } finally {
          buffer.position(0);
          buffer.limit(limit);
          buffer.position(position);
        }

        return slice;
      }
    } else {
      throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 124) + end
              + Base64DecryptUtils.decrypt(new byte[]{}, 195));
    }
  }

  public static Map parseEntries(ByteBuffer buffer) throws ArchiveFormatException {
    if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
      throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 208));
    } else {
      // Cutting at capacity - 24 drops the trailing size and the magic, and the body starts after
      // the leading 8-byte size. For example, capacity 100 gives body bytes 8 to 75.
      buffer = sliceBody(buffer, 8, buffer.capacity() - 24);
      LinkedHashMap entryMap = new LinkedHashMap();

      int entryIndex = 0;
      while (buffer.hasRemaining()) {
        ++entryIndex;
        if (buffer.remaining() < 8) {
          throw new ArchiveFormatException(Base64DecryptUtils.decrypt(new byte[]{}, 246) + entryIndex);
        }

        // Each length counts the 4-byte key plus the value, so the minimum of 4 allows an empty
        // value.
        long entrySize = buffer.getLong();
        if (entrySize < 4L || entrySize > 2147483647L) {
          throw new ArchiveFormatException(Base64DecryptUtils.decrypt(new byte[]{}, 88) + entryIndex
                  + HexDecryptUtils.decrypt(new byte[]{}, 81) + entrySize);
        }

        int nextPosition = buffer.position() + (int) entrySize;
        if ((int) entrySize > buffer.remaining()) {
          throw new ArchiveFormatException(Base64DecryptUtils.decrypt(new byte[]{}, 82) + entryIndex
                  + Base64DecryptUtils.decrypt(new byte[]{}, 228) + (int) entrySize
                  + Base64DecryptUtils.decrypt(new byte[]{}, 213)
                  + buffer.remaining());
        }

        int key = buffer.getInt();
        // With a duplicate key, the later value replaces the earlier one but keeps the first key's
        // place in the LinkedHashMap. Values are slices that share the buffer's content.
        entryMap.put(key, takeSlice(buffer, (int) entrySize - 4));
        buffer.position(nextPosition);
      }

      return entryMap;
    }
  }

  public static ZipStructureUtils readSigningBlock(FileChannel fileChannel, long channelSize)
          throws ArchiveFormatException, IOException {
    // 32 bytes is the 24-byte footer plus the leading 8-byte size field.
    if (channelSize >= 32L) {
      fileChannel.position(channelSize - 24L);
      ByteBuffer blockFooterBuffer = ByteBuffer.allocate(24);
      fileChannel.read(blockFooterBuffer);
      ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
      blockFooterBuffer.order(byteOrder);
      // "APK Sig Block 42" magic
      if (blockFooterBuffer.getLong(8) != 2334950737559900225L
              || blockFooterBuffer.getLong(16) != 3617552046287187010L) {
        throw new ArchiveFormatException(Base64DecryptUtils.decrypt(new byte[]{}, 221));
      }

      long footerSize = blockFooterBuffer.getLong(0);
      if (footerSize < blockFooterBuffer.capacity() || footerSize > 2147483639L) {
        throw new ArchiveFormatException(HexDecryptUtils.decrypt(new byte[]{}, 245) + footerSize);
      }

      // The size field counts everything after the leading 8 bytes. With channelSize 4096 and size
      // 1000, the block starts at 3088 and 1008 bytes are read. The upper bound keeps 8 + size
      // within an int for allocate.
      long footerPosition = channelSize - (8 + footerSize);
      if (footerPosition < 0L) {
        throw new ArchiveFormatException(Base64DecryptUtils.decrypt(new byte[]{}, 186)
                + footerPosition);
      }
      fileChannel.position(footerPosition);
      ByteBuffer signBlockBuffer = ByteBuffer.allocate((int) (8L + footerSize));
      fileChannel.read(signBlockBuffer);
      signBlockBuffer.order(byteOrder);
      long headerSize = signBlockBuffer.getLong(0);
      // The leading and trailing size fields must agree.
      if (headerSize != footerSize) {
        throw new ArchiveFormatException(Base64DecryptUtils.decrypt(new byte[]{}, 205) + headerSize
                + Base64DecryptUtils.decrypt(new byte[]{}, 26) + footerSize);
      }

      // The whole block buffer is returned together with its start offset in the channel.
      return ZipStructureUtils.create(signBlockBuffer, footerPosition);
    } else {
      throw new ArchiveFormatException(Base64DecryptUtils.decrypt(new byte[]{}, 98)
              + channelSize);
    }
  }

  public long writeTo(DataOutput dataOutput) throws IOException {
    int entryCount = 0;
    // Starts at 24 for the trailing size and magic, then adds 12 plus the data length for each
    // entry. The leading 8 bytes are not counted, as in readSigningBlock. One entry with 10 data
    // bytes gives 46, and 54 bytes are written in all.
    long totalSize = 24L;
    for (; entryCount < this.entries.size(); ++entryCount) {
      totalSize += (long) (((ArchiveEntry) this.entries.get(entryCount)).getData().length + 12);
    }

    ByteBuffer lengthFieldBuffer = ByteBuffer.allocate(8);
    lengthFieldBuffer.order(ByteOrder.LITTLE_ENDIAN);
    lengthFieldBuffer.putLong(totalSize);
    lengthFieldBuffer.flip();
    dataOutput.write(lengthFieldBuffer.array());

    for (int archiveEntryIndex = 0; archiveEntryIndex < this.entries.size(); ++archiveEntryIndex) {
      ArchiveEntry archiveEntry = (ArchiveEntry) this.entries.get(archiveEntryIndex);
      byte[] entryData = archiveEntry.getData();

      ByteBuffer entryLengthBuffer = ByteBuffer.allocate(8);
      ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
      entryLengthBuffer.order(byteOrder);
      // The length field counts the 4-byte key plus the data.
      entryLengthBuffer.putLong((long) (entryData.length + 4));
      entryLengthBuffer.flip();
      dataOutput.write(entryLengthBuffer.array());

      ByteBuffer keyBuffer = ByteBuffer.allocate(4);
      keyBuffer.order(byteOrder);
      keyBuffer.putInt(archiveEntry.getKey());
      keyBuffer.flip();
      dataOutput.write(keyBuffer.array());
      dataOutput.write(entryData);
    }

    ByteBuffer trailerBuffer = ByteBuffer.allocate(8);
    trailerBuffer.order(ByteOrder.LITTLE_ENDIAN);
    trailerBuffer.putLong(totalSize);
    trailerBuffer.flip();
    dataOutput.write(trailerBuffer.array());

    // These are the same two magic values that readSigningBlock checks at the end of the block.
    ByteBuffer magicHighBuffer = ByteBuffer.allocate(8);
    magicHighBuffer.order(ByteOrder.LITTLE_ENDIAN);
    magicHighBuffer.putLong(2334950737559900225L);
    magicHighBuffer.flip();
    dataOutput.write(magicHighBuffer.array());

    ByteBuffer magicLowBuffer = ByteBuffer.allocate(8);
    magicLowBuffer.order(ByteOrder.LITTLE_ENDIAN);
    magicLowBuffer.putLong(3617552046287187010L);
    magicLowBuffer.flip();
    dataOutput.write(magicLowBuffer.array());
    return totalSize;
  }

  public List getEntries() {
    return this.entries;
  }

  public void addEntry(ArchiveEntry entry) {
    this.entries.add(entry);
  }
}
