/*
 * Stateless singleton comparator for strings that passes each comparison to
 * VideoMyFileFragment.compareDescending; the private constructor leaves INSTANCE as the only
 * instance.
 */
package com.ixvebex.net.core.myfile.video;

import java.util.Comparator;

public final class StringReverseComparator implements Comparator<String> {
  public static final StringReverseComparator INSTANCE = new StringReverseComparator();

  private StringReverseComparator() {}

  // Ordering is defined by VideoMyFileFragment.
  @Override
  public final int compare(String f1, String f2) {
    return VideoMyFileFragment.compareDescending(f1, f2);
  }
}
