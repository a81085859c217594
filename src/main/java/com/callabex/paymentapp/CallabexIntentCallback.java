/*
 * Defines a Binder callback contract with six one-way methods, and each method passes one
 * String-to-String map to another process. On the sending side, Stub.asInterface returns either
 * the local object or a Proxy. Each Proxy method writes the interface token, the map size (or -1
 * for null) and then alternating key and value strings into a Parcel, and sends it with a one-way
 * transact. On the receiving side, Stub.onTransact checks the token, rebuilds the map in the same
 * order and calls the matching method on the subclass. Default implements every method as a no-op.
 */
package com.callabex.paymentapp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.IntStream;

public interface CallabexIntentCallback extends IInterface
{
    /** Default implementation for CallabexIntentCallback. */
    public static class Default implements CallabexIntentCallback
    {
        @Override public void alertSaleResponse(Map<String, String> response) throws RemoteException
        {
        }

        @Override public void alertRefundResponse(Map<String, String> response) throws RemoteException
        {
        }

        @Override public void alertLastTransaction(Map<String, String> response) throws RemoteException
        {
        }

        @Override public void alertSearchTransactionResponse(Map<String, String> response) throws RemoteException
        {
        }

        @Override public void alertVoidResponse(Map<String, String> response) throws RemoteException
        {
        }

        @Override public void alertSaleWithCashbackResponse(Map<String, String> response) throws RemoteException
        {
        }

        @Override
        public android.os.IBinder asBinder()
        {
            return null;
        }
    }

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements CallabexIntentCallback
    {
        /** Construct the stub and attach it to the interface. */
        public Stub()
        {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it, which is
            // how asInterface avoids a Proxy when caller and callee share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.callabex.paymentapp.CallabexIntentCallback interface,
         * generating a proxy if needed.
         */
        public static CallabexIntentCallback asInterface(IBinder obj)
        {
            // A null binder yields null rather than a Proxy, so callers must check the result.
            if ((obj==null))
            {
                return null;
            }
            // queryLocalInterface returns non-null only for a Binder attached under the same
            // DESCRIPTOR in this process; calls on that object go straight to it with no
            // parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof CallabexIntentCallback)))
            {
                return ((CallabexIntentCallback)iin);
            }
            // Otherwise the binder belongs to another process and every call is marshalled through
            // a Proxy.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Transaction codes start at FIRST_CALL_TRANSACTION and follow method order, so
         * alertSearchTransactionResponse is FIRST_CALL_TRANSACTION + 3. Both processes must use
         * the same numbering, or a call reaches the wrong method.
         */
        static final int TRANSACTION_alertSaleResponse = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_alertRefundResponse = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_alertLastTransaction = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_alertSearchTransactionResponse = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_alertVoidResponse = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_alertSaleWithCashbackResponse = (IBinder.FIRST_CALL_TRANSACTION + 5);

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            // INTERFACE_TRANSACTION and the other system codes lie outside this range and are
            // handled without a token check; enforceInterface throws if the token read from data
            // does not match DESCRIPTOR.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION)
            {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code)
            {
                // Answers a descriptor query from the other side with DESCRIPTOR.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Reads the layout that Proxy.alertSaleResponse writes: an int count, then that
                // many key/value string pairs. A count of -1 gives a null map, and
                // IntStream.range(0, -1) is empty, so nothing is put into it. A count of 2 reads
                // key1, value1, key2, value2 into a HashMap. A repeated key keeps the later value.
                case TRANSACTION_alertSaleResponse:
                {
                    int _sz_1 = data.readInt();
                    Map<String, String> _arg0;
                    _arg0 = (_sz_1 < 0) ? null : new HashMap<>();
                    IntStream.range(0, _sz_1).forEach((idx_1) -> {
                        String __k_1_1 = data.readString();
                        String __v_1_1 = data.readString();
                        _arg0.put(__k_1_1, __v_1_1);
                    });
                    // No reply is written because the call arrives one-way; returning true marks
                    // the code as handled.
                    this.alertSaleResponse(_arg0);
                    return true;
                }
                // Same decoding as the sale case, dispatched to alertRefundResponse.
                case TRANSACTION_alertRefundResponse:
                {
                    int _sz_1 = data.readInt();
                    Map<String, String> _arg0;
                    _arg0 = (_sz_1 < 0) ? null : new HashMap<>();
                    IntStream.range(0, _sz_1).forEach((idx_1) -> {
                        String __k_1_1 = data.readString();
                        String __v_1_1 = data.readString();
                        _arg0.put(__k_1_1, __v_1_1);
                    });
                    this.alertRefundResponse(_arg0);
                    return true;
                }
                // Same decoding, dispatched to alertLastTransaction.
                case TRANSACTION_alertLastTransaction:
                {
                    int _sz_1 = data.readInt();
                    Map<String, String> _arg0;
                    _arg0 = (_sz_1 < 0) ? null : new HashMap<>();
                    IntStream.range(0, _sz_1).forEach((idx_1) -> {
                        String __k_1_1 = data.readString();
                        String __v_1_1 = data.readString();
                        _arg0.put(__k_1_1, __v_1_1);
                    });
                    this.alertLastTransaction(_arg0);
                    return true;
                }
                // Same decoding, dispatched to alertSearchTransactionResponse.
                case TRANSACTION_alertSearchTransactionResponse:
                {
                    int _sz_1 = data.readInt();
                    Map<String, String> _arg0;
                    _arg0 = (_sz_1 < 0) ? null : new HashMap<>();
                    IntStream.range(0, _sz_1).forEach((idx_1) -> {
                        String __k_1_1 = data.readString();
                        String __v_1_1 = data.readString();
                        _arg0.put(__k_1_1, __v_1_1);
                    });
                    this.alertSearchTransactionResponse(_arg0);
                    return true;
                }
                // Same decoding, dispatched to alertVoidResponse.
                case TRANSACTION_alertVoidResponse:
                {
                    int _sz_1 = data.readInt();
                    Map<String, String> _arg0;
                    _arg0 = (_sz_1 < 0) ? null : new HashMap<>();
                    IntStream.range(0, _sz_1).forEach((idx_1) -> {
                        String __k_1_1 = data.readString();
                        String __v_1_1 = data.readString();
                        _arg0.put(__k_1_1, __v_1_1);
                    });
                    this.alertVoidResponse(_arg0);
                    return true;
                }
                // Same decoding, dispatched to alertSaleWithCashbackResponse.
                case TRANSACTION_alertSaleWithCashbackResponse:
                {
                    int _sz_1 = data.readInt();
                    Map<String, String> _arg0;
                    _arg0 = (_sz_1 < 0) ? null : new HashMap<>();
                    IntStream.range(0, _sz_1).forEach((idx_1) -> {
                        String __k_1_1 = data.readString();
                        String __v_1_1 = data.readString();
                        _arg0.put(__k_1_1, __v_1_1);
                    });
                    this.alertSaleWithCashbackResponse(_arg0);
                    return true;
                }
                // Codes not listed here, including Binder's built-in system codes, go to Binder's
                // own onTransact.
                default:
                {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Wraps a binder from another process. Each method turns its map into a Parcel, sends it
         * to mRemote and returns without waiting for the receiver.
         */
        private static class Proxy implements CallabexIntentCallback
        {
            /**
             * Every call is sent to this binder, and asBinder hands it back so the callback can be
             * passed on or compared.
             */
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }

            /**
             * Returns the same descriptor that each call writes as its interface token.
             */
            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public void alertSaleResponse(Map<String, String> response) throws RemoteException
            {
                // Parcel.obtain takes a Parcel from a shared pool, and the finally block recycles
                // it even when transact throws.
                Parcel _data = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // -1 marks a null map, which the receiver turns back into null. An empty map
                    // writes 0 and arrives as an empty HashMap.
                    if (response==null)
                    {
                        _data.writeInt(-1);
                    }
                    else
                    {
                        _data.writeInt(response.size());
                        // Each entry's key and value are written back to back so the reader can
                        // pair them. Entry order follows the map's own iteration order, which is
                        // harmless because the receiver rebuilds a HashMap.
                        response.forEach((k, v) -> {
                            {
                                _data.writeString(k);
                            }
                            {
                                _data.writeString(v);
                            }
                        });
                    }
                    // FLAG_ONEWAY makes transact return without waiting for the receiver, so the
                    // reply Parcel is null and exceptions thrown in the receiver's callback are
                    // not reported back here.
                    mRemote.transact(Stub.TRANSACTION_alertSaleResponse, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }

            /**
             * Same encoding as alertSaleResponse, sent under TRANSACTION_alertRefundResponse.
             */
            @Override
            public void alertRefundResponse(Map<String, String> response) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (response==null)
                    {
                        _data.writeInt(-1);
                    }
                    else
                    {
                        _data.writeInt(response.size());
                        response.forEach((k, v) -> {
                            {
                                _data.writeString(k);
                            }
                            {
                                _data.writeString(v);
                            }
                        });
                    }
                    mRemote.transact(Stub.TRANSACTION_alertRefundResponse, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }

            /**
             * Same encoding, sent under TRANSACTION_alertLastTransaction.
             */
            @Override
            public void alertLastTransaction(Map<String, String> response) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (response==null)
                    {
                        _data.writeInt(-1);
                    }
                    else
                    {
                        _data.writeInt(response.size());
                        response.forEach((k, v) -> {
                            {
                                _data.writeString(k);
                            }
                            {
                                _data.writeString(v);
                            }
                        });
                    }
                    mRemote.transact(Stub.TRANSACTION_alertLastTransaction, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }

            /**
             * Same encoding, sent under TRANSACTION_alertSearchTransactionResponse.
             */
            @Override
            public void alertSearchTransactionResponse(Map<String, String> response) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (response==null)
                    {
                        _data.writeInt(-1);
                    }
                    else
                    {
                        _data.writeInt(response.size());
                        response.forEach((k, v) -> {
                            {
                                _data.writeString(k);
                            }
                            {
                                _data.writeString(v);
                            }
                        });
                    }
                    mRemote.transact(Stub.TRANSACTION_alertSearchTransactionResponse, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }

            /**
             * Same encoding, sent under TRANSACTION_alertVoidResponse.
             */
            @Override
            public void alertVoidResponse(Map<String, String> response) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (response==null)
                    {
                        _data.writeInt(-1);
                    }
                    else
                    {
                        _data.writeInt(response.size());
                        response.forEach((k, v) -> {
                            {
                                _data.writeString(k);
                            }
                            {
                                _data.writeString(v);
                            }
                        });
                    }
                    mRemote.transact(Stub.TRANSACTION_alertVoidResponse, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }

            /**
             * Same encoding, sent under TRANSACTION_alertSaleWithCashbackResponse.
             */
            @Override
            public void alertSaleWithCashbackResponse(Map<String, String> response) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (response==null)
                    {
                        _data.writeInt(-1);
                    }
                    else
                    {
                        _data.writeInt(response.size());
                        response.forEach((k, v) -> {
                            {
                                _data.writeString(k);
                            }
                            {
                                _data.writeString(v);
                            }
                        });
                    }
                    mRemote.transact(Stub.TRANSACTION_alertSaleWithCashbackResponse, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Identifies this interface in interface tokens, in attachInterface and in queryLocalInterface
     * lookups, so both processes must use the same string.
     */
    public static final String DESCRIPTOR = "com.callabex.paymentapp.CallabexIntentCallback";

    /**
     * Each callback receives one map, which is null when the sender passed null.
     */
    public void alertSaleResponse(Map<String, String> response) throws RemoteException;

    public void alertRefundResponse(Map<String, String> response) throws RemoteException;

    public void alertLastTransaction(Map<String, String> response) throws RemoteException;

    public void alertSearchTransactionResponse(Map<String, String> response) throws RemoteException;

    public void alertVoidResponse(Map<String, String> response) throws RemoteException;

    public void alertSaleWithCashbackResponse(Map<String, String> response) throws RemoteException;
}
