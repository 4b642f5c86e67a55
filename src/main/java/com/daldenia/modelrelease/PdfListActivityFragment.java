/*
 * Lists the PDF files sitting directly in the app's storage directory and opens the tapped one in
 * an external viewer. The file goes out as a FileProvider content URI with a read grant. myList
 * holds the file names in row order, and openPdf maps a row position back to its file.
 */
package com.daldenia.modelrelease;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class PdfListActivityFragment extends Fragment {

    ArrayList myList = new ArrayList();

    public PdfListActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pdf_list, container, false);
        ListView mListViewPdfList = (ListView) rootView.findViewById(R.id.listViewPdfList);
        File[] file = null;
        String pdfPattern = ".pdf";
        // Only the top level is scanned; a missing directory makes listFiles return null, which
        // leaves the list empty without any message.
        String path = MainActivity.MODEL_RELEASE_X_DIRECTORY_PATH + File.separator;
        File f = new File(path);
        file = f.listFiles();
        // The list outlives the view, so a view made again starts it afresh.
        myList.clear();
        mListViewPdfList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openPdf(position);
            }
        });
        if (file != null) {
            for (File myPdfFile : file) {
                // endsWith is case-sensitive, so "release.PDF" is not listed.
                if (myPdfFile.getName().endsWith(pdfPattern)) {
                    myList.add(
                            myPdfFile.getName());
                }
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, myList);
        mListViewPdfList.setAdapter(adapter);
        return rootView;
    }

    private void openPdf(int position) {
        String path = MainActivity.MODEL_RELEASE_X_DIRECTORY_PATH + File.separator;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path, myList.get(position).toString());
        // The authority must match the provider declared for the app, and the file must lie under
        // one of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri PdfUri = FileProvider.getUriForFile(getActivity(), "com.daldenia.modelrelease.provider", file);
        intent.setDataAndType(PdfUri, "application/pdf");
        // Without this grant, the viewer app could not read the content URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
        }
    }
}
