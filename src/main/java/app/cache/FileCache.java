/*
 * File-backed Cache: save serializes the value and overwrites the file with it as a single line,
 * and load reads the first line and deserializes it. A FileNotFoundException is printed and
 * swallowed, so save then writes nothing and load returns null. A file that does not exist reaches
 * deserialize as null instead.
 */
package app.cache;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Object to Cache(To File) saving and restoring
 */
public class FileCache<T> extends BaseCache<T> {
    public File file;

    public FileCache(Serializer<T> serializer, File file) {
        super(serializer);
        this.file = file;
    }

    @Override
    public void save(T data) {
        try {
            FileUtils.writeLine(file,
                    getSerializer().serialize(data), false);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public T load() {
        try {
            String strData = FileUtils.readFirstLine(file);
            return getSerializer().deserialize(strData);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


}
