package metadata;

/** Metadata of the current user, kept for crash reports. */
public class UserMetadata {
}
