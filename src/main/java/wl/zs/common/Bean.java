package wl.zs.common;

/**
 * Marks a class whose properties BeanUtil, the XML builders and the XML parsers may read and
 * write.
 */
public interface Bean {
}
