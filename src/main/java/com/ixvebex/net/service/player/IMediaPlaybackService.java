/*
 * Declares the playback controls of a media player service together with hand-written Binder
 * plumbing that carries them between processes. Stub is the service-side base: its constructor
 * registers it under a descriptor string, and onTransact checks each incoming Parcel's interface
 * token, reads the arguments, calls the matching method on itself and writes the reply. Proxy is
 * the client side that asInterface returns for a binder from another process. It writes the token
 * and arguments, calls transact with a code constant, and reads the reply in the same order the
 * Stub wrote it. Nine methods travel through Proxy and the other ten throw there, while Stub
 * decodes codes 1 to 19.
 */
package com.ixvebex.net.service.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMediaPlaybackService extends IInterface {
    boolean isPlaying() throws RemoteException;

    void playNext() throws RemoteException;

    void playPrevious() throws RemoteException;

    /**
     * The methods declared here without RemoteException are exactly the ones Proxy does not send.
     * Stub still decodes them under codes 9 to 15 and 17 to 19.
     */
    void seekTo(long position);

    boolean isVisible();

    void pause() throws RemoteException;

    void play() throws RemoteException;

    void stop() throws RemoteException;

    void toggleShuffle();

    void setRepeat(boolean repeat);

    void setVolume(float volume);

    void toggleFullscreen();

    void updateNotification(boolean show, boolean update);

    boolean isPrepared() throws RemoteException;

    void openStream(String video, String url) throws RemoteException;

    void setQueueIndex(int index);

    void setRepeatMode(int mode);

    void setAutoplay(boolean autoplay) throws RemoteException;

    boolean isMuted();

    abstract class Stub extends Binder implements IMediaPlaybackService {
        /**
         * The descriptor is the interface token: Proxy writes it first in every request, Stub's
         * enforceInterface checks it, and the constructor attaches the local object under it, so
         * both sides must use exactly the same string.
         */
        private static final String DESCRIPTOR = "com.ixvebex.net.service.player.IMediaPlaybackService";
        /**
         * Each constant must equal its case label in onTransact; for example,
         * TRANSACTION_isPlaying is 16, the case that writes the playing flag. Codes 9 to 15 and 17
         * to 19 are handled there but have no constant, because Proxy never sends them.
         */
        static final int TRANSACTION_isPlaying = 16;
        static final int TRANSACTION_playNext = 1;
        static final int TRANSACTION_playPrevious = 5;
        static final int TRANSACTION_pause = 7;
        static final int TRANSACTION_play = 8;
        static final int TRANSACTION_stop = 2;
        static final int TRANSACTION_isPrepared = 6;
        static final int TRANSACTION_openStream = 4;
        static final int TRANSACTION_setAutoplay = 3;

        /**
         * Attaching itself makes queryLocalInterface on this binder return this object, which lets
         * asInterface skip marshalling within one process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. When the binder lives in this process and implements the
         * interface, it returns that object directly; otherwise it wraps the binder in a new Proxy
         * that marshals each forwarded call.
         */
        public static IMediaPlaybackService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IMediaPlaybackService) {
                return (IMediaPlaybackService) iin;
            }
            return new Proxy(binder);
        }

        /**
         * Returns the static Proxy.defaultImpl field, which is null unless something assigns it.
         * Proxy falls back to it only when transact returns false.
         */
        public static IMediaPlaybackService getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Returns true for each code it handles; unknown codes go to Binder.onTransact. Every
         * request follows a fixed order: enforceInterface, read the arguments in the order Proxy
         * wrote them, call the method, writeNoException, then write any result.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is answered with the descriptor before any token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    playNext();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    stop();
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as ints: Proxy writes 1 for true and 0 for false, and any
                    // nonzero value reads back as true.
                    boolean autoplay = data.readInt() != 0;
                    setAutoplay(autoplay);
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    // The two strings are read in the order Proxy wrote them, video then url;
                    // reading them in another order would swap the arguments.
                    String video = data.readString();
                    String url = data.readString();
                    openStream(video, url);
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    playPrevious();
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    boolean prepared = isPrepared();
                    reply.writeNoException();
                    // The result comes after writeNoException because Proxy calls readException
                    // before readInt. For example, a prepared player replies with the no-exception
                    // header followed by 1.
                    reply.writeInt(prepared ? 1 : 0);
                    return true;
                case 7:
                    data.enforceInterface(DESCRIPTOR);
                    pause();
                    reply.writeNoException();
                    return true;
                case 8:
                    data.enforceInterface(DESCRIPTOR);
                    play();
                    reply.writeNoException();
                    return true;
                // Apart from 16, the codes from here on have no named constant and Proxy sends
                // none of them; they are decoded for callers that transact with these numbers
                // directly.
                case 9:
                    data.enforceInterface(DESCRIPTOR);
                    long position = data.readLong();
                    seekTo(position);
                    reply.writeNoException();
                    return true;
                case 10:
                    data.enforceInterface(DESCRIPTOR);
                    int index = data.readInt();
                    setQueueIndex(index);
                    reply.writeNoException();
                    return true;
                case 11:
                    data.enforceInterface(DESCRIPTOR);
                    int mode = data.readInt();
                    setRepeatMode(mode);
                    reply.writeNoException();
                    return true;
                case 12:
                    data.enforceInterface(DESCRIPTOR);
                    toggleShuffle();
                    reply.writeNoException();
                    return true;
                case 13:
                    data.enforceInterface(DESCRIPTOR);
                    toggleFullscreen();
                    reply.writeNoException();
                    return true;
                case 14:
                    data.enforceInterface(DESCRIPTOR);
                    boolean repeat = data.readInt() != 0;
                    setRepeat(repeat);
                    reply.writeNoException();
                    return true;
                case 15:
                    data.enforceInterface(DESCRIPTOR);
                    boolean show = data.readInt() != 0;
                    // show is read before update, so a sender must write them in that order.
                    boolean update = data.readInt() != 0;
                    updateNotification(show, update);
                    reply.writeNoException();
                    return true;
                case 16:
                    data.enforceInterface(DESCRIPTOR);
                    boolean playing = isPlaying();
                    reply.writeNoException();
                    reply.writeInt(playing ? 1 : 0);
                    return true;
                case 17:
                    data.enforceInterface(DESCRIPTOR);
                    boolean visible = isVisible();
                    reply.writeNoException();
                    reply.writeInt(visible ? 1 : 0);
                    return true;
                case 18:
                    data.enforceInterface(DESCRIPTOR);
                    boolean muted = isMuted();
                    reply.writeNoException();
                    reply.writeInt(muted ? 1 : 0);
                    return true;
                case 19:
                    data.enforceInterface(DESCRIPTOR);
                    float volume = data.readFloat();
                    setVolume(volume);
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation that holds the remote binder. Each forwarded call obtains two
         * Parcels, writes the token and arguments, and transacts two-way with flags 0. It recycles
         * both Parcels in finally, so they return to the pool even when an exception is thrown.
         */
        private static class Proxy implements IMediaPlaybackService {
            /**
             * Static fallback shared by all proxies and read through Stub.getDefaultImpl.
             */
            public static IMediaPlaybackService defaultImpl;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public boolean isPrepared() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // If transact returns false and a default implementation is set, that
                    // implementation answers the call. Otherwise the reply is read: readException
                    // rethrows any exception the service reported, and readInt decodes the
                    // boolean, with nonzero meaning true.
                    if (!remote.transact(Stub.TRANSACTION_isPrepared, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isPrepared();
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playPrevious() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!remote.transact(Stub.TRANSACTION_playPrevious, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().playPrevious();
                        return;
                    }
                    // Void calls still read the reply, so an exception reported by the service is
                    // rethrown to the caller here.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setAutoplay(boolean autoplay) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Written after the token and before transact, so it lines up with the readInt
                    // in case 3.
                    data.writeInt((autoplay) ? 1 : 0);
                    if (!remote.transact(Stub.TRANSACTION_setAutoplay, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setAutoplay(autoplay);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void openStream(String video, String url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Order matters: Stub reads video first, then url.
                    data.writeString(video);
                    data.writeString(url);
                    if (!remote.transact(Stub.TRANSACTION_openStream, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().openStream(video, url);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playNext() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!remote.transact(Stub.TRANSACTION_playNext, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().playNext();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isPlaying() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!remote.transact(Stub.TRANSACTION_isPlaying, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        // Same decoding as isPrepared, for code 16.
                        return Stub.getDefaultImpl().isPlaying();
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pause() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!remote.transact(Stub.TRANSACTION_pause, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().pause();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void play() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!remote.transact(Stub.TRANSACTION_play, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().play();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!remote.transact(Stub.TRANSACTION_stop, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().stop();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            // The calls below are not sent through the binder.
            @Override
            public void seekTo(long position) {
                // Calling any of these through a Proxy fails at once with
                // UnsupportedOperationException, although the service side still reaches the same
                // operations through onTransact codes 9 to 15 and 17 to 19.
                throw new UnsupportedOperationException();
            }

            @Override
            public boolean isVisible() {
                throw new UnsupportedOperationException();
            }

            @Override
            public void toggleShuffle() {
                throw new UnsupportedOperationException();
            }

            @Override
            public void setRepeat(boolean repeat) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void setVolume(float volume) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void toggleFullscreen() {
                throw new UnsupportedOperationException();
            }

            @Override
            public void updateNotification(boolean show, boolean update) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void setQueueIndex(int index) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void setRepeatMode(int mode) {
                throw new UnsupportedOperationException();
            }

            @Override
            public boolean isMuted() {
                // isMuted, which Stub dispatches as code 18, likewise throws here.
                throw new UnsupportedOperationException();
            }
        }
    }
}
