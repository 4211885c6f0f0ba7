package com.dalbemex.tyhealthapp.activity.familyhealth.bioland;

/**
 * Same 100-byte ring-buffer framing as in the activity, with its own pointers.
 */
public class DataReader
{
    private int get_pointer,save_pointer;

    private byte[] cmdData = new byte[100];

    /**
     * Copies the bytes into the ring and returns the complete packet taken out of it, if one is
     * there; otherwise the argument itself, or null for null input.
     */
    public byte[] dobagedata( byte[] data )
    {

        if( data == null )
        {
            return null;
        }

        for ( int i = 0 ; i < data.length ; i++ )
        {
            cmdData[save_pointer++] = data[i];

            if ( save_pointer >= cmdData.length )
            {
                save_pointer = 0;
            }
        } // end of for(int i=0 ; i<count ;i++)

        // skip bytes until a 0x55 header with a length below 0x10 is found
        while ( get_pointer != save_pointer )
        {
            if ( (int) cmdData[get_pointer] == 0x55
                    && ( cmdData[( get_pointer + 1 ) % ( cmdData.length )] & 0xFF ) < 0x10 )
            {
                break;
            }
            get_pointer++;
            if ( get_pointer >= cmdData.length )
            {
                get_pointer = 0;
            }
        }

        // -------------------------------------------------------------------------------------------------------
        /*
         * Take a complete data package out of cmdData[] if one is there.
         */
        // -------------------------------------------------------------------------------------------------------


        if ( get_pointer != save_pointer )
        {
            // The pointer distance is used as the buffered count. The copy takes the length byte
            // plus one, so 0x0A yields 11 bytes, one more than getData takes.
            if ( ( save_pointer - get_pointer + cmdData.length ) % cmdData.length > (int) cmdData[( get_pointer + 1 )
                    % ( cmdData.length )] )
            {
                int j = (int) cmdData[( get_pointer + 1 ) % ( cmdData.length )] + 1;
                byte[] Data = new byte[j];
                for ( int i = 0 ; i < j ; i++ )
                {
                    Data[i] = cmdData[get_pointer++];
                    if ( get_pointer >= cmdData.length )
                    {
                        get_pointer = 0;
                    }
                }
                return Data;
            }
        }
        return data;

    }
}
