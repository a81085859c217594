/*
 * Defines the binder interface through which a merchant app calls the payment app's service. It
 * has seven request calls, each taking a callback and a request JSON string. Stub is the receiving
 * side: onTransact checks the interface token, reads the callback binder and the request from the
 * Parcel, and dispatches by transaction code to the abstract methods the payment app implements.
 * Proxy is the calling side: it writes the same three values in the same order and sends them
 * one-way, so answers come back only through the callback. asInterface chooses between the local
 * object and a Proxy, and its result is what goes into CallabexInterface.binder.
 */
package com.sysaza.paymentapp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/*
Service InterfaceDefinitionLanguage

Service of the Callabex Payment App. Each call carries a request as RequestObject JSON and the
callback through which the payment app answers it.
 */
public interface CallabexService extends IInterface {
    /**
     * Written by Proxy as the interface token and checked by Stub.
     */
    public static final String DESCRIPTOR = "com.sysaza.paymentapp.CallabexService";

    /**
     * Every call returns void. Through Proxy it is sent one-way, so the answer arrives later on
     * callback, never as a return value.
     */
    public void startSaleTransaction(CallabexIntentCallback callback, String request) throws RemoteException;

    public void startSaleWithCashbackTransaction(CallabexIntentCallback callback, String request) throws RemoteException;

    public void startRefundTransaction(CallabexIntentCallback callback, String request) throws RemoteException;

    public void performVoid(CallabexIntentCallback callback, String request) throws RemoteException;

    public void getLastTransaction(CallabexIntentCallback callback, String request) throws RemoteException;

    public void searchTransaction(CallabexIntentCallback callback, String request) throws RemoteException;

    public void prepareForNextTransaction(CallabexIntentCallback callback, String request) throws RemoteException;

    /**
     * Extend this in the payment app and implement the calls. Incoming transactions are decoded in
     * onTransact and passed to them.
     */
    public static abstract class Stub extends Binder implements CallabexService {
        /**
         * The codes run in declaration order from FIRST_CALL_TRANSACTION + 0 to + 6. The range
         * check in onTransact relies on startSaleTransaction being the lowest and
         * prepareForNextTransaction the highest, so a new call has to take the next offset and the
         * upper bound of that check has to move with it.
         */
        static final int TRANSACTION_startSaleTransaction             = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_startSaleWithCashbackTransaction = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_startRefundTransaction           = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_performVoid                      = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getLastTransaction               = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_searchTransaction                = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_prepareForNextTransaction        = (IBinder.FIRST_CALL_TRANSACTION + 6);

        public Stub()
        {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // return the object itself when caller and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a CallabexService interface,
         * generating a proxy if needed.
         */
        public static CallabexService asInterface(IBinder obj)
        {
            // A null binder gives null rather than a Proxy wrapping null.
            if ((obj==null)) {
                return null;
            }
            // A binder with an interface attached under DESCRIPTOR is used directly, and its calls
            // run without a Parcel. Any other binder, such as the plain Binder that the tests'
            // remote() builds, gets a Proxy, so every call is marshalled.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof CallabexService))) {
                return ((CallabexService)iin);
            }
            return new Proxy(obj);
        }

        @Override public IBinder asBinder()
        {
            return this;
        }

        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            // INTERFACE_TRANSACTION asks which interface this binder implements; it is answered
            // with DESCRIPTOR without reading data.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the seven calls go to Binder's own onTransact and never reach the
            // default branch of the switch below.
            if (code < TRANSACTION_startSaleTransaction || code > TRANSACTION_prepareForNextTransaction) {
                return super.onTransact(code, data, reply, flags);
            }
            // Every call has the same wire format: the token, the callback's binder, the request.
            data.enforceInterface(DESCRIPTOR);
            // Proxy writes null when the callback is null, and asInterface turns that back into
            // null, so the implementation receives a null callback.
            CallabexIntentCallback callback = CallabexIntentCallback.Stub.asInterface(data.readStrongBinder());
            String request = data.readString();
            switch (code)
            {
                case TRANSACTION_startSaleTransaction:
                    this.startSaleTransaction(callback, request);
                    break;
                case TRANSACTION_startSaleWithCashbackTransaction:
                    this.startSaleWithCashbackTransaction(callback, request);
                    break;
                case TRANSACTION_startRefundTransaction:
                    this.startRefundTransaction(callback, request);
                    break;
                case TRANSACTION_performVoid:
                    this.performVoid(callback, request);
                    break;
                case TRANSACTION_getLastTransaction:
                    this.getLastTransaction(callback, request);
                    break;
                case TRANSACTION_searchTransaction:
                    this.searchTransaction(callback, request);
                    break;
                // The range check above leaves only prepareForNextTransaction's code for this
                // branch.
                default:
                    this.prepareForNextTransaction(callback, request);
                    break;
            }
            // Returning true without writing to reply suits the one-way calls, since Proxy passes
            // no reply Parcel.
            return true;
        }

        /**
         * Client side of the service. Each call sends the callback as a binder, so the payment app
         * can answer through it, and returns without waiting.
         */
        private static class Proxy implements CallabexService
        {
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                // Returns the remote binder, not this Proxy, so the binder underneath can be
                // passed on as it is.
                return mRemote;
            }

            /**
             * The write order here (token, callback binder, request) has to match the order in
             * which onTransact reads. Changing only one side would misread every call.
             */
            private void send(int code, CallabexIntentCallback callback, String request) throws RemoteException
            {
                // The finally block hands the pooled Parcel back with recycle even when transact
                // throws RemoteException, which still reaches the caller.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback == null ? null : callback.asBinder());
                    _data.writeString(request);
                    // FLAG_ONEWAY with a null reply means transact does not wait for the service
                    // to run the call.
                    mRemote.transact(code, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }

            /**
             * Each call only picks its transaction code; all marshalling sits in send.
             */
            @Override
            public void startSaleTransaction(CallabexIntentCallback callback, String request) throws RemoteException
            {
                send(Stub.TRANSACTION_startSaleTransaction, callback, request);
            }

            @Override
            public void startSaleWithCashbackTransaction(CallabexIntentCallback callback, String request) throws RemoteException
            {
                send(Stub.TRANSACTION_startSaleWithCashbackTransaction, callback, request);
            }

            @Override
            public void startRefundTransaction(CallabexIntentCallback callback, String request) throws RemoteException
            {
                send(Stub.TRANSACTION_startRefundTransaction, callback, request);
            }

            @Override
            public void performVoid(CallabexIntentCallback callback, String request) throws RemoteException
            {
                send(Stub.TRANSACTION_performVoid, callback, request);
            }

            @Override
            public void getLastTransaction(CallabexIntentCallback callback, String request) throws RemoteException
            {
                send(Stub.TRANSACTION_getLastTransaction, callback, request);
            }

            @Override
            public void searchTransaction(CallabexIntentCallback callback, String request) throws RemoteException
            {
                send(Stub.TRANSACTION_searchTransaction, callback, request);
            }

            @Override
            public void prepareForNextTransaction(CallabexIntentCallback callback, String request) throws RemoteException
            {
                send(Stub.TRANSACTION_prepareForNextTransaction, callback, request);
            }
        }
    }
}
