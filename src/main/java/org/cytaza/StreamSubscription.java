package org.cytaza;

/**
 * The link a StreamSubscriber receives first, before any item.
 */
public interface StreamSubscription {
}
