/*
 * Checked IllegalAccessException subtype that adds no fields or methods.
 */
package app.sdk;

public class SdkAccessException extends IllegalAccessException {
}
