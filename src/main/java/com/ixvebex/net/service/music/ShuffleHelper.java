/*
 * Shuffles a queue in place while keeping the current entry first: it removes the entry at
 * currentPosition, shuffles the rest, and reinserts that entry at index 0.
 */
package com.ixvebex.net.service.music;

import com.ixvebex.net.core.myfile.entity.AudioEntity;

import java.util.Collections;
import java.util.List;

public class ShuffleHelper {

  public static void shuffleQueue(List<Object> songs, int currentPosition) {
    if (songs.isEmpty())
      return;
    // A negative position shuffles every entry, and a position at or past the size throws
    // IndexOutOfBoundsException; both branches below have the same effect.
    if (currentPosition >= 0) {
      Object object = songs.remove(currentPosition);
      if (object instanceof AudioEntity) {
        AudioEntity currentSong = (AudioEntity) object;
        Collections.shuffle(songs);
        songs.add(0, currentSong);
      } else {
        Collections.shuffle(songs);
        songs.add(0, object);
      }
    } else {
      Collections.shuffle(songs);
    }
  }
}
