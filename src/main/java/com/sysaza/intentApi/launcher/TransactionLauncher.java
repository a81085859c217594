/*
 * Keeps one lazily created TransactionLauncher, with the latest TransactionListener in a static
 * field, and validates transaction-search parameters. The result count must be present and a
 * Number. The amount is optional but must be a Number when present. A bad value is logged and
 * reported to the GeneralListener as an intent error.
 */
package com.sysaza.intentApi.launcher;

import android.util.Log;

import com.sysaza.intentApi.callback.GeneralListener;
import com.sysaza.intentApi.callback.TransactionListener;
import com.sysaza.intentApi.model.error.IntentErrorCode;
import com.sysaza.intentApi.model.error.IntentMessages;
import com.sysaza.intentApi.model.transactionHistory.PosTransactionLookupParameters;
import com.sysaza.intentApi.parser.ParserKt;

import java.util.Map;

public class TransactionLauncher extends BaseLauncher {

    private static TransactionLauncher launcher_instance = null;
    public static TransactionListener posTransactionListener;

    /**
     * Later calls only swap the static listener; the constructor sets it on the first call.
     */
    public static TransactionLauncher getInstance(TransactionListener transactionListener)
    {

        if (launcher_instance == null)
            launcher_instance = new TransactionLauncher(transactionListener);
        else
            posTransactionListener = transactionListener;


        return launcher_instance;
    }

    private TransactionLauncher(TransactionListener transactionListener) {
        super();
        posTransactionListener = transactionListener;
    }

    /**
     * Throws unless the value is a Number.
     */
    private void checkInt(Object in ) {
        ((Number) in).intValue();
    }

    /**
     * Returns true only for a non-null map that holds a Number under TRANSACTION_RESULT_COUNT and
     * either has no TRANSACTION_AMOUNT or holds a Number there. Examples: a count of 10 gives
     * true. A count of "10" throws ClassCastException, reports INVALID_LIMIT and gives false. An
     * amount of 500L with no count gives false without any error report.
     */
    public boolean validateSearchParams(GeneralListener generalListener, Map<PosTransactionLookupParameters, Object> transactionSearchParameters) {
        boolean valid=false;
        boolean limitValid=false;

        // A null map skips every check and falls through to false, with no error report.
        if(transactionSearchParameters != null)
        {
            if(transactionSearchParameters.containsKey(PosTransactionLookupParameters.TRANSACTION_RESULT_COUNT))
            {
                try
                {
                    // A null value also fails here: casting null to Number succeeds, and intValue
                    // then throws NullPointerException.
                    checkInt(transactionSearchParameters.get(PosTransactionLookupParameters.TRANSACTION_RESULT_COUNT));
                    limitValid=true;
                }
                catch (Exception ex)
                {
                    Log.e("TransactionLauncher",ex.getMessage(),ex);
                    generalListener.alertError(ParserKt.prepareIntentError(IntentErrorCode.INVALID_LIMIT,IntentMessages.INPUT_INVALID_LIMIT.getDescription()));
                    // Returning at once means a bad count hides any amount error.
                    return false;
                }
            }

            // With no amount key, valid is set in the else branch. A present null or non-Number
            // value reports INVALID_AMOUNT.
            if(transactionSearchParameters.containsKey(PosTransactionLookupParameters.TRANSACTION_AMOUNT ))
            {
                try
                {
                    // Throws unless the amount is a Number.
                    ((Number) transactionSearchParameters.get(PosTransactionLookupParameters.TRANSACTION_AMOUNT)).longValue();
                    valid=true;

                }
                catch (Exception ex)
                {
                    Log.e("TransactionLauncher",ex.getMessage(),ex);
                    generalListener.alertError(ParserKt.prepareIntentError(IntentErrorCode.INVALID_AMOUNT,IntentMessages.INPUT_INVALID_AMOUNT.getDescription()));
                    return false;
                }
            }
            else
                valid=true;
        }

        return (limitValid&&valid);

    }
}
