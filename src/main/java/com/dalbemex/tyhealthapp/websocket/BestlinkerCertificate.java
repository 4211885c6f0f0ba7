/*
 * Holds a single X.509 certificate in PEM text form as a string constant. The interface declares
 * no methods, so its only content is this field, which is implicitly public, static and final like
 * every interface field.
 */
package com.dalbemex.tyhealthapp.websocket;

/**
 * 证书文件
 */

public interface BestlinkerCertificate {
    /**
     * The string is the exact PEM layout: a BEGIN CERTIFICATE header line, Base64 body lines of 64
     * characters each (the last one shorter), and an END CERTIFICATE footer. Each line but the
     * footer ends in an explicit newline because the concatenated literals add none of their own.
     * Changing any body character corrupts the encoded certificate, so a new certificate should
     * replace the whole block with its markers kept intact.
     */
    String CERT = "-----BEGIN CERTIFICATE-----\n" +
            "MIIEsDCCA5igAwIBAgIQKTKOE3Sb/LUq236TVq+dtzANBgkqhkiG9w0BAQsFADBV\n" +
            "MQswCQYDVQQGEwJDTjEaMBgGA1UEChMRV29TaWduIENBIExpbWl0ZWQxKjAoBgNV\n" +
            "BAMTIVdvU2lnbiBDQSBGcmVlIFNTTCBDZXJ0aWZpY2F0ZSBHMjAeFw0xNjAzMjgw\n" +
            "OTUzMDRaFw0xNzAzMjgwOTUzMDRaMCAxHjAcBgNVBAMMFWltLXB1c2guYmVzdGxp\n" +
            "bmtlci5jbjCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAMvqECteIvMo\n" +
            "PH41VLRG8Bf6M3tL1JrkVNT1g20G7nmFWOYyIyeH1AWukNJyxbRFoB1ws+k602Z5\n" +
            "GpKF2HEiS05l96lZA2b4ul988PbdiWtPLyOMkyMLz/6WPXijEa/821q2sV5y+S6P\n" +
            "7zTFXVfwwFn7xIJCQp1MwH2PuTdn4AbzktX3GeDhQuJJEWAFKuWKfH+NxJwrXxxP\n" +
            "VsWshC7QjdEgZBGBfoGPGC9+kz8TbcmPV+LurGBLrcwYM5EJmSooXDIT9KFhPPkH\n" +
            "ogXlOB56vRojPXKzQlSFlXBe5oPddOEDw0X6sSpbYvPbl+fJtSUVOh6IdsXmGRCL\n" +
            "LxRRLWHfarMCAwEAAaOCAa8wggGrMA4GA1UdDwEB/wQEAwIFoDAdBgNVHSUEFjAU\n" +
            "BggrBgEFBQcDAgYIKwYBBQUHAwEwCQYDVR0TBAIwADAdBgNVHQ4EFgQUJgobevPV\n" +
            "HeggHcv4M1wJcgxolHAwHwYDVR0jBBgwFoAU0qcWIHyv2ZWe60MKGfLguXQOqMcw\n" +
            "fQYIKwYBBQUHAQEEcTBvMDQGCCsGAQUFBzABhihodHRwOi8vb2NzcDEud29zaWdu\n" +
            "LmNvbS9jYTYvc2VydmVyMS9mcmVlMDcGCCsGAQUFBzAChitodHRwOi8vYWlhMS53\n" +
            "b3NpZ24uY29tL2NhNi5zZXJ2ZXIxLmZyZWUuY2VyMD0GA1UdHwQ2MDQwMqAwoC6G\n" +
            "LGh0dHA6Ly9jcmxzMS53b3NpZ24uY29tL2NhNi1zZXJ2ZXIxLWZyZWUuY3JsMCAG\n" +
            "A1UdEQQZMBeCFWltLXB1c2guYmVzdGxpbmtlci5jbjBPBgNVHSAESDBGMAgGBmeB\n" +
            "DAECATA6BgsrBgEEAYKbUQEBAjArMCkGCCsGAQUFBwIBFh1odHRwOi8vd3d3Lndv\n" +
            "c2lnbi5jb20vcG9saWN5LzANBgkqhkiG9w0BAQsFAAOCAQEAqttdt0HQepw+lbi1\n" +
            "l8ppeNWh3Ixpmv7jLI/oVOhiI/fZlXvTjhx0PfgO9XuNjWn5Xs9cTK0XeMqT3saX\n" +
            "YjywvdfhDarOUA9BJLTxpq+UqG80fQlGiocwqbZH2kvvXPdfKZqOG8tIYkHM9YDL\n" +
            "JLUJSD5B781sEucpKvI8XeYyUtINKUALwa82YZV1qH1fAXOnxYYlWy8KRPYeMTgm\n" +
            "nQkaOBqsnkUcz+umYth0rG5Gwfm/L9fI8yENSA+ffrtiTAxDdFnm23JA7eJLFA05\n" +
            "UFYWpSP4alLAmWNmw8ZXNktaeuNjN6GLuj1Wi1yTn1O28TTyqpFOU+lpsEoSMkm7\n" +
            "/xDWww==\n" +
            "-----END CERTIFICATE-----";

}
