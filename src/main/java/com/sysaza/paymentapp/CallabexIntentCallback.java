/*
 * Defines a Binder interface that carries six kinds of transaction results, each a
 * string-to-string map, from one process to another, written in the shape AIDL generates. A sender
 * wraps a remote IBinder with Stub.asInterface, which yields a Proxy. The Proxy flattens the map
 * into a Parcel and fires a one-way transaction tagged with a per-method code. The receiving side
 * subclasses Stub, whose onTransact checks the interface token, rebuilds the map and calls the
 * matching alert method. Both sides share DESCRIPTOR and the transaction codes, so their values
 * and order must stay in step, and Default supplies do-nothing handlers.
 */
package com.sysaza.paymentapp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.IntStream;

/*
IntentCallback InterfaceDefinitionLanguage

Callback for Callabex Payment App.
 */
public interface CallabexIntentCallback extends IInterface {
    /**
     * Interface token written first into every proxy parcel and checked by onTransact; it is also
     * the key under which Stub attaches itself, so changing it breaks both local lookup and calls
     * from peers built with the old value.
     */
    public static final String DESCRIPTOR = "com.sysaza.paymentapp.CallabexIntentCallback";

    /**
     * Each alert receives one result map, which is null when the sender passed null; across
     * processes the proxy sends it one-way, so the sender does not wait for this method to finish.
     */
    public void alertSaleResponse(Map<String, String> response) throws RemoteException;

    public void alertRefundResponse(Map<String, String> response) throws RemoteException;

    public void alertLastTransaction(Map<String, String> response) throws RemoteException;

    public void alertSearchTransactionResponse(Map<String, String> response) throws RemoteException;

    public void alertVoidResponse(Map<String, String> response) throws RemoteException;

    /**
     * Last of the six alert methods; any method added after it needs the next free code offset in
     * Stub, a case in onTransact and a Proxy method, all matching on both sides.
     */
    public void alertSaleWithCashbackResponse(Map<String, String> response) throws RemoteException;

    /** No-op implementation of CallabexIntentCallback. */
    public static class Default implements CallabexIntentCallback
    {
        @Override
        public void alertSaleResponse(Map<String, String> response) throws RemoteException
        {
        }

        @Override
        public void alertRefundResponse(Map<String, String> response) throws RemoteException
        {
        }

        @Override
        public void alertLastTransaction(Map<String, String> response) throws RemoteException
        {
        }

        @Override
        public void alertSearchTransactionResponse(Map<String, String> response) throws RemoteException
        {
        }

        @Override
        public void alertVoidResponse(Map<String, String> response) throws RemoteException
        {
        }

        @Override
        public void alertSaleWithCashbackResponse(Map<String, String> response) throws RemoteException
        {
        }

        @Override
        public IBinder asBinder()
        {
            // With no Binder behind it, a Default instance cannot be sent to another process; it
            // only serves as a local handler that ignores every alert.
            return null;
        }
    }

    public static abstract class Stub extends Binder implements CallabexIntentCallback {
        /**
         * Codes are consecutive offsets from FIRST_CALL_TRANSACTION, so alertSaleResponse is
         * FIRST_CALL_TRANSACTION and alertSaleWithCashbackResponse is five above it; a peer using
         * a different numbering would route a result to the wrong alert.
         */
        static final int TRANSACTION_alertSaleResponse              = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_alertRefundResponse            = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_alertLastTransaction           = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_alertSearchTransactionResponse = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_alertVoidResponse              = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_alertSaleWithCashbackResponse  = (IBinder.FIRST_CALL_TRANSACTION + 5);

        public Stub()
        {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // find it when the IBinder comes from the same process, so local callers skip
            // parceling entirely.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an CallabexIntentCallback interface,
         * generating a proxy if needed.
         */
        public static CallabexIntentCallback asInterface(IBinder obj)
        {
            // A null binder gives a null callback rather than a Proxy, so callers must check
            // before use.
            if ((obj==null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Same-process case: the Stub itself is returned, and calls go straight to its methods
            // with the caller's own map object rather than a rebuilt copy.
            if (((iin!=null)&&(iin instanceof CallabexIntentCallback))) {
                return ((CallabexIntentCallback)iin);
            }
            // Otherwise every call is marshalled by a Proxy over the given binder.
            return new Proxy(obj);
        }

        @Override public IBinder asBinder()
        {
            return this;
        }

        /**
         * Runs in the receiving process for each incoming transaction; returning true marks the
         * code as handled.
         */
        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            String descriptor = DESCRIPTOR;
            // User-defined transaction codes must carry this interface's token
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                // Throws when the parcel's leading token differs from DESCRIPTOR; reading the
                // token also moves the parcel past it, so the reads below start at the map count.
                data.enforceInterface(descriptor);
            }
            switch (code)
            {
                // Framework query for the interface name, answered with DESCRIPTOR in the reply;
                // this code lies outside the user range, so no token is checked for it.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                }
                switch (code)
                {
                    case TRANSACTION_alertSaleResponse:
                    {
                        // Count written by Proxy: -1 stands for a null map and 0 for an empty one.
                        // For {"amount"->"100"} the parcel holds 1, "amount", "100", so the loop
                        // below runs once.
                        int N = data.readInt();
                        // When N is negative the range below is empty, so put is never reached on
                        // the null map and the handler receives null.
                        Map<String, String> response = (N < 0) ? null : new HashMap<>();
                        // Keys and values are read in the same alternating order Proxy wrote them;
                        // if a key repeats, the later value replaces the earlier one.
                        IntStream.range(0, N).forEach(i -> {
                            String k = data.readString();
                            String v = data.readString();
                            response.put(k, v);
                        });
                        // The reply parcel is left untouched because the proxy sends these calls
                        // one-way and passes no reply.
                        this.alertSaleResponse(response);
                        return true;
                    }
                    case TRANSACTION_alertRefundResponse:
                    {
                        int N = data.readInt();
                        Map<String, String> response = (N < 0) ? null : new HashMap<>();
                        IntStream.range(0, N).forEach(i -> {
                            String k = data.readString();
                            String v = data.readString();
                            response.put(k, v);
                        });
                        this.alertRefundResponse(response);
                        return true;
                    }
                    // Same decoding as the sale case, and only the handler differs, so a change to
                    // the map format must be made in all six cases and in the matching Proxy
                    // methods.
                    case TRANSACTION_alertLastTransaction:
                    {
                        int N = data.readInt();
                        Map<String, String> response = (N < 0) ? null : new HashMap<>();
                        IntStream.range(0, N).forEach(i -> {
                            String k = data.readString();
                            String v = data.readString();
                            response.put(k, v);
                        });
                        this.alertLastTransaction(response);
                        return true;
                    }
                    case TRANSACTION_alertSearchTransactionResponse:
                    {
                        int N = data.readInt();
                        Map<String, String> response = (N < 0) ? null : new HashMap<>();
                        IntStream.range(0, N).forEach(i -> {
                            String k = data.readString();
                            String v = data.readString();
                            response.put(k, v);
                        });
                        this.alertSearchTransactionResponse(response);
                        return true;
                    }
                    case TRANSACTION_alertVoidResponse:
                    {
                        int N = data.readInt();
                        Map<String, String> response = (N < 0) ? null : new HashMap<>();
                        IntStream.range(0, N).forEach(i -> {
                            String k = data.readString();
                            String v = data.readString();
                            response.put(k, v);
                        });
                        this.alertVoidResponse(response);
                        return true;
                    }
                    case TRANSACTION_alertSaleWithCashbackResponse:
                    {
                        int N = data.readInt();
                        Map<String, String> response = (N < 0) ? null : new HashMap<>();
                        IntStream.range(0, N).forEach(i -> {
                            String k = data.readString();
                            String v = data.readString();
                            response.put(k, v);
                        });
                        this.alertSaleWithCashbackResponse(response);
                        return true;
                    }
                }
            // Codes other than the six alerts and INTERFACE_TRANSACTION fall back to Binder's own
            // handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side wrapper for a callback in another process: it holds only the remote binder
         * and turns each alert into a one-way transaction.
         */
        private static class Proxy implements CallabexIntentCallback
        {
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                // Returns the wrapped remote binder, so passing it back through asInterface in
                // this process yields another Proxy over the same binder.
                return mRemote;
            }

            /**
             * Not part of CallabexIntentCallback. It only reports the constant DESCRIPTOR.
             */
            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public void alertSaleResponse(Map<String, String> response) throws RemoteException
            {
                // The Parcel comes from the framework pool and is handed back by recycle in
                // finally, even when a write or transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    // The token must come first, because onTransact's enforceInterface reads it
                    // before the count.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (response == null) {
                        // -1 marks null so the receiver can tell it apart from an empty map, which
                        // is sent as 0 with no pairs.
                        _data.writeInt(-1);
                    } else {
                        // The receiver uses this size as its loop bound, so it must equal the
                        // number of key/value pairs written after it.
                        _data.writeInt(response.size());
                        response.forEach((k, v) -> {
                            _data.writeString(k);
                            _data.writeString(v);
                        });
                    }
                    // FLAG_ONEWAY with a null reply means transact returns without waiting for the
                    // handler, and an exception thrown inside the handler is not reported back
                    // here; a RemoteException can still arise from the transport, such as a dead
                    // binder.
                    mRemote.transact(Stub.TRANSACTION_alertSaleResponse, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }

            @Override
            public void alertRefundResponse(Map<String, String> response) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (response == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(response.size());
                        response.forEach((k, v) -> {
                            _data.writeString(k);
                            _data.writeString(v);
                        });
                    }
                    // Same parcel layout as alertSaleResponse, sent under the refund code.
                    mRemote.transact(Stub.TRANSACTION_alertRefundResponse, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }

            @Override
            public void alertLastTransaction(Map<String, String> response) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (response == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(response.size());
                        response.forEach((k, v) -> {
                            _data.writeString(k);
                            _data.writeString(v);
                        });
                    }
                    // Same layout again, sent under the last-transaction code.
                    mRemote.transact(Stub.TRANSACTION_alertLastTransaction, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }

            @Override
            public void alertSearchTransactionResponse(Map<String, String> response) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (response == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(response.size());
                        response.forEach((k, v) -> {
                            _data.writeString(k);
                            _data.writeString(v);
                        });
                    }
                    // Same layout, sent under the search code.
                    mRemote.transact(Stub.TRANSACTION_alertSearchTransactionResponse, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }

            @Override
            public void alertVoidResponse(Map<String, String> response) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (response == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(response.size());
                        response.forEach((k, v) -> {
                            _data.writeString(k);
                            _data.writeString(v);
                        });
                    }
                    // Same layout, sent under the void code.
                    mRemote.transact(Stub.TRANSACTION_alertVoidResponse, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }

            @Override
            public void alertSaleWithCashbackResponse(Map<String, String> response) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (response == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(response.size());
                        response.forEach((k, v) -> {
                            _data.writeString(k);
                            _data.writeString(v);
                        });
                    }
                    // Same layout, sent under the sale-with-cashback code, the highest of the six.
                    mRemote.transact(Stub.TRANSACTION_alertSaleWithCashbackResponse, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
        }
    }
}
