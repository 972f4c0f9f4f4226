// Stand-in for error-prone's ResultIgnorabilityUnspecified, which no served
// error_prone_annotations version holds; a marker with no effect.
package com.google.errorprone.annotations;

public @interface ResultIgnorabilityUnspecified {}
