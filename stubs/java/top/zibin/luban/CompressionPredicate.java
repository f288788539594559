// Replacement for Luban's CompressionPredicate (top.zibin.luban): true means the file at path should be compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
