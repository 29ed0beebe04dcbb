/*
 * Stateless singleton comparator for strings that passes each comparison to
 * VideoMyFileFragment.compareAscending; the private constructor leaves INSTANCE as the only
 * instance.
 */
package com.ixvebex.net.core.myfile.video;

import java.util.Comparator;

public final class StringOrderComparator implements Comparator<String> {
  public static final StringOrderComparator INSTANCE = new StringOrderComparator();

  private StringOrderComparator() {}

  // Ordering is defined by VideoMyFileFragment.
  @Override
  public final int compare(String f1, String f2) {
    return VideoMyFileFragment.compareAscending(f1, f2);
  }
}
