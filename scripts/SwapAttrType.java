// Build tool, not app code: run after aapt v1 as
//   java scripts/SwapAttrType.java target/resources.ap_ target/generated-sources/r target/R.txt
// aapt v1 only builds when attr is type 0x01, but src/main/java/androidx/cardview/R.java holds
// attr ids 0x7f04xxxx (res/values/public.xml pins those attrs as 0x7f01xxxx). This swaps the type
// ids 0x01 and 0x04 of package 0x7f everywhere: in resources.arsc and every compiled XML of the
// .ap_ (rewritten in place, each entry keeping its compression), and in the R.java / R.txt files
// under the other paths given.

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class SwapAttrType {

    static final int RES_TABLE_TYPE = 0x0002;
    static final int RES_XML_TYPE = 0x0003;
    static final int RES_XML_START_ELEMENT_TYPE = 0x0102;
    static final int RES_XML_CDATA_TYPE = 0x0104;
    static final int RES_XML_RESOURCE_MAP_TYPE = 0x0180;
    static final int RES_TABLE_PACKAGE_TYPE = 0x0200;
    static final int RES_TABLE_TYPE_TYPE = 0x0201;
    static final int RES_TABLE_TYPE_SPEC_TYPE = 0x0202;

    static final int FLAG_COMPLEX = 0x0001;
    static final int NO_ENTRY = 0xFFFFFFFF;

    /**
     * The first argument, which is required, is the .ap_ archive. Each further argument is either
     * a single file or a directory walked recursively, and every regular file found goes through
     * swapText.
     */
    public static void main(String[] args) throws IOException {
        long start = System.nanoTime();
        swapApk(Path.of(args[0]));
        for (int i = 1; i < args.length; i++) {
            List<Path> files = new ArrayList<>();
            Path p = Path.of(args[i]);
            if (Files.isDirectory(p)) {
                try (Stream<Path> s = Files.walk(p)) {
                    s.filter(Files::isRegularFile).forEach(files::add);
                }
            } else {
                files.add(p);
            }
            for (Path f : files) {
                swapText(f);
            }
        }
        System.out.println("SwapAttrType: attr type 0x01 <-> 0x04 done in "
                + (System.nanoTime() - start) / 1000000 + " ms");
    }

    /**
     * Swaps the type byte between 0x01 and 0x04 only inside package 0x7f. For example, 0x7f01002a
     * becomes 0x7f04002a and 0x7f04002a becomes 0x7f01002a, while 0x7f020003 or 0x01010000 stay
     * unchanged. Applying it twice returns the input.
     */
    static int swapId(int id) {
        int pt = id >>> 16;
        if (pt == 0x7f01) {
            return 0x7f040000 | (id & 0xffff);
        }
        if (pt == 0x7f04) {
            return 0x7f010000 | (id & 0xffff);
        }
        return id;
    }

    /**
     * Uses absolute get and put, so the buffer's position is never moved.
     */
    static void swapIdAt(ByteBuffer b, int pos) {
        b.putInt(pos, swapId(b.getInt(pos)));
    }

    // Res_value: uint16 size, uint8 res0, uint8 dataType, uint32 data
    static void swapValue(ByteBuffer b, int pos) {
        // The data type is the byte at offset 3 and the value sits at offset 4. Only the four
        // reference and attribute kinds hold resource ids; colours, integers and string indexes
        // are left alone.
        int dataType = b.get(pos + 3) & 0xff;
        // TYPE_REFERENCE, TYPE_ATTRIBUTE, TYPE_DYNAMIC_REFERENCE, TYPE_DYNAMIC_ATTRIBUTE
        if (dataType == 0x01 || dataType == 0x02 || dataType == 0x07 || dataType == 0x08) {
            swapIdAt(b, pos + 4);
        }
    }

    static void swapApk(Path apk) throws IOException {
        // Writes to a ".swap" sibling first. The original is replaced only after the whole archive
        // has been written.
        Path tmp = apk.resolveSibling(apk.getFileName() + ".swap");
        try (ZipFile zip = new ZipFile(apk.toFile());
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
            // Entries that are deflated get compressed again at the highest level. Stored entries
            // stay uncompressed.
            out.setLevel(Deflater.BEST_COMPRESSION); // as aapt packs
            for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements(); ) {
                ZipEntry e = en.nextElement();
                byte[] data;
                try (InputStream in = zip.getInputStream(e)) {
                    data = in.readAllBytes();
                }
                String name = e.getName();
                if (name.equals("resources.arsc")) {
                    swapTable(data);
                } else if ((name.equals("AndroidManifest.xml") || name.startsWith("res/")) && isXml(data)) {
                    swapXml(data);
                }
                ZipEntry n = new ZipEntry(name);
                n.setMethod(e.getMethod());
                n.setTime(e.getTime());
                if (e.getExtra() != null) {
                    n.setExtra(e.getExtra());
                }
                // ZipOutputStream needs the size, compressed size and CRC of a STORED entry before
                // putNextEntry. For deflated entries it works them out itself.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    n.setSize(data.length);
                    n.setCompressedSize(data.length);
                    n.setCrc(crc.getValue());
                }
                out.putNextEntry(n);
                out.write(data);
                out.closeEntry();
            }
        }
        // Runs after the try block has closed the output, which writes the zip's central
        // directory. Moving the file earlier would leave an incomplete archive.
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * The file must be one compiled XML chunk: type 0x0003, an 8-byte header, and a total size
     * equal to the file length. Text XML fails this check.
     */
    static boolean isXml(byte[] data) {
        if (data.length < 8) {
            return false;
        }
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        return (b.getShort(0) & 0xffff) == RES_XML_TYPE && (b.getShort(2) & 0xffff) == 8
                && b.getInt(4) == data.length;
    }

    /**
     * Each chunk starts with uint16 type, uint16 header size and uint32 total size. The loop steps
     * over the top-level chunks using each one's size and enters only the package chunks.
     */
    static void swapTable(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        if ((b.getShort(0) & 0xffff) != RES_TABLE_TYPE) {
            // Anything other than a resource table is rejected, leaving the archive unchanged
            // because the move never runs.
            throw new IllegalStateException("resources.arsc is not a resource table");
        }
        int end = b.getInt(4);
        for (int pos = b.getShort(2) & 0xffff; pos < end; pos += b.getInt(pos + 4)) {
            if ((b.getShort(pos) & 0xffff) == RES_TABLE_PACKAGE_TYPE) {
                swapPackage(b, pos);
            }
        }
    }

    // ResTable_package: header, uint32 id, char16 name[128], uint32 typeStrings, lastPublicType,
    // keyStrings, lastPublicKey, typeIdOffset
    static void swapPackage(ByteBuffer b, int pkg) {
        // The package id is at offset 8. Only package 0x7f gets its type ids and names swapped;
        // entries of every package still have their values remapped.
        boolean own = b.getInt(pkg + 8) == 0x7f;
        int end = pkg + b.getInt(pkg + 4);
        if (own) {
            // the type names: index 0 names type 0x01, index 3 names type 0x04
            int pool = pkg + b.getInt(pkg + 268);
            // The string pool header holds the string count at offset 8, after its own type,
            // header size and total size.
            int count = b.getInt(pool + 8);
            if (count < 4) {
                throw new IllegalStateException("package 0x7f has no type 0x04 to swap with attr");
            }
            // Type id n is named by pool string n minus one. Swapping offset slots 0 and 3 (bytes
            // 0 and 12) makes "attr" and the fourth type's name follow their new ids.
            int offsets = pool + (b.getShort(pool + 2) & 0xffff);
            int first = b.getInt(offsets);
            b.putInt(offsets, b.getInt(offsets + 12));
            b.putInt(offsets + 12, first);
        }
        // Child chunks start after the package header and include the two string pools, which
        // match neither type and are skipped.
        for (int pos = pkg + (b.getShort(pkg + 2) & 0xffff); pos < end; pos += b.getInt(pos + 4)) {
            int type = b.getShort(pos) & 0xffff;
            if (type == RES_TABLE_TYPE_SPEC_TYPE) {
                if (own) {
                    // The type id of a type spec chunk is the byte right after its 8-byte header.
                    swapTypeId(b, pos + 8);
                }
            } else if (type == RES_TABLE_TYPE_TYPE) {
                if (own) {
                    swapTypeId(b, pos + 8);
                }
                // Entry values are remapped in every package, since any package may refer to ids
                // of package 0x7f.
                swapEntries(b, pos);
            }
        }
    }

    /**
     * Type ids other than 0x01 and 0x04 stay as they are.
     */
    static void swapTypeId(ByteBuffer b, int pos) {
        int id = b.get(pos) & 0xff;
        if (id == 0x01) {
            b.put(pos, (byte) 0x04);
        } else if (id == 0x04) {
            b.put(pos, (byte) 0x01);
        }
    }

    // ResTable_type: header, uint8 id, uint8 flags, uint16 reserved, uint32 entryCount,
    // uint32 entriesStart, config; then uint32 offsets[entryCount]
    static void swapEntries(ByteBuffer b, int chunk) {
        // entryCount is at offset 12 and entriesStart at offset 16, both measured from the chunk
        // start. The offset array follows the chunk header.
        int count = b.getInt(chunk + 12);
        int entries = chunk + b.getInt(chunk + 16);
        int offsets = chunk + (b.getShort(chunk + 2) & 0xffff);
        for (int i = 0; i < count; i++) {
            int off = b.getInt(offsets + 4 * i);
            // 0xFFFFFFFF marks a configuration that has no value for this entry.
            if (off == NO_ENTRY) {
                continue;
            }
            // ResTable_entry: uint16 size, uint16 flags, uint32 key
            int entry = entries + off;
            // size is the entry's own header length. The value or the first map starts right after
            // it.
            int size = b.getShort(entry) & 0xffff;
            int flags = b.getShort(entry + 2) & 0xffff;
            if ((flags & FLAG_COMPLEX) != 0) {
                // ResTable_map_entry: ..., uint32 parent, uint32 count; then ResTable_map {uint32 name, Res_value}
                swapIdAt(b, entry + 8);
                int maps = b.getInt(entry + 12);
                for (int m = 0; m < maps; m++) {
                    // Each map is 12 bytes: a 4-byte name id and an 8-byte Res_value. With a
                    // 16-byte header, map 2 starts at entry plus 40.
                    int map = entry + size + 12 * m;
                    // A map's name is an attribute id, so style items follow the swapped attr ids.
                    swapIdAt(b, map);
                    swapValue(b, map + 4);
                }
            } else {
                swapValue(b, entry + size);
            }
        }
    }

    static void swapXml(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // Starts after the 8-byte file header and walks the flat list of chunks by their sizes.
        // String pool and end-element chunks are skipped.
        for (int pos = 8; pos < data.length; pos += b.getInt(pos + 4)) {
            int type = b.getShort(pos) & 0xffff;
            int header = b.getShort(pos + 2) & 0xffff;
            if (type == RES_XML_RESOURCE_MAP_TYPE) {
                // The resource map is a uint32 id for each attribute name string, from the end of
                // the header to the end of the chunk.
                for (int p = pos + header; p < pos + b.getInt(pos + 4); p += 4) {
                    swapIdAt(b, p);
                }
            } else if (type == RES_XML_START_ELEMENT_TYPE) {
                // ResXMLTree_attrExt: ns, name, uint16 attributeStart, attributeSize, attributeCount, ...
                int ext = pos + header;
                // Offsets 8, 10 and 12 skip the 4-byte ns and name fields of the attribute
                // extension.
                int attrStart = b.getShort(ext + 8) & 0xffff;
                int attrSize = b.getShort(ext + 10) & 0xffff;
                int attrCount = b.getShort(ext + 12) & 0xffff;
                for (int i = 0; i < attrCount; i++) {
                    // ResXMLTree_attribute: ns, name, rawValue, Res_value typedValue
                    swapValue(b, ext + attrStart + i * attrSize + 12);
                }
            } else if (type == RES_XML_CDATA_TYPE) {
                // ResXMLTree_cdataExt: data, Res_value typedValue
                swapValue(b, pos + header + 4);
            }
        }
    }

    // aapt writes the ids in hex (0x7f01abcd); decimal ones (2130771968...) are swapped too.
    // Both forms are 10 characters long and stay so, which lets the bytes change in place.
    static void swapText(Path file) throws IOException {
        // The whole file is read as bytes and edited in place, since every id keeps its
        // 10-character length.
        byte[] t = Files.readAllBytes(file);
        boolean changed = false;
        for (int i = 0; i + 10 <= t.length; i++) {
            byte c = t[i];
            // && binds tighter than ||. A candidate must start with '0' or '2' and must not be
            // part of a longer word on either side, so 0x7f01abcd12 is passed over.
            if (c != '0' && c != '2' || i > 0 && isWord(t[i - 1]) || i + 10 < t.length && isWord(t[i + 10])) {
                continue;
            }
            // Matches 0x7f01 or 0x7f04 followed by four hex digits, with x and f in either case.
            // Only the digit at offset 5 changes.
            if (c == '0' && (t[i + 1] | 0x20) == 'x' && t[i + 2] == '7' && (t[i + 3] | 0x20) == 'f'
                    && t[i + 4] == '0' && (t[i + 5] == '1' || t[i + 5] == '4') && isHex(t, i + 6, i + 10)) {
                t[i + 5] = (byte) (t[i + 5] == '1' ? '4' : '1');
                changed = true;
                // Together with the loop's increment this skips the 10 characters just handled.
                i += 9;
            } else if (c == '2' && t[i + 1] == '1' && isDigits(t, i + 2, i + 10)) {
                long v = Long.parseLong(new String(t, i, 10, StandardCharsets.US_ASCII));
                // Values above Integer.MAX_VALUE, such as 2199999999, are skipped before the cast.
                // Only ids that swapId changes are rewritten, for example 2130771968 to
                // 2130968576.
                if (v <= Integer.MAX_VALUE && swapId((int) v) != v) {
                    byte[] r = Integer.toString(swapId((int) v)).getBytes(StandardCharsets.US_ASCII);
                    // Every swapped id lies between 2130771968 and 2131034111, so its decimal form
                    // is exactly 10 digits long.
                    System.arraycopy(r, 0, t, i, 10);
                    changed = true;
                }
                // The 10 digits are skipped whether or not they were changed.
                i += 9;
            }
        }
        // Files with no match are not written again.
        if (changed) {
            Files.write(file, t);
        }
    }

    /**
     * Digits, ASCII letters and the underscore. Bytes at or above 0x80 are negative and so never
     * count as word characters.
     */
    static boolean isWord(byte c) {
        return c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c == '_';
    }

    static boolean isHex(byte[] t, int from, int to) {
        for (int i = from; i < to; i++) {
            int c = t[i];
            // OR-ing with 0x20 turns ASCII upper case into lower case, so A to F and a to f both
            // pass.
            if (!(c >= '0' && c <= '9' || (c | 0x20) >= 'a' && (c | 0x20) <= 'f')) {
                return false;
            }
        }
        return true;
    }

    static boolean isDigits(byte[] t, int from, int to) {
        for (int i = from; i < to; i++) {
            if (t[i] < '0' || t[i] > '9') {
                return false;
            }
        }
        return true;
    }
}
